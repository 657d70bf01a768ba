import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Each store holds one record. Every call opens and closes the store, so recordStore is only valid
 * within a single call.
 */
public final class RecordStoreHelper {

	//##############################################################################################################
	
	/**
	 * 用于文件存储操作
	 */
	private RecordStore recordStore = null;
	
	/**
	 * 持有主类实例
	 */
	private PokerCanvas canvas = null;
	
	//##############################################################################################################
	
	public RecordStoreHelper(PokerCanvas canvas) {
		this.canvas = canvas;
	}
	
	//##############################################################################################################
	
	/**
	 * 检查是否有指定存档文件
	 * @return      check the saved game is exist or not
	 */
	public final boolean hasRecordStore(String name) {
		boolean found = false;
		try {
			// Passing true creates an empty store if none exists, so this check can leave an empty
			// store behind. The result is true only if at least one record exists.
			recordStore = RecordStore.openRecordStore(name, true);
			RecordEnumeration enumeration = recordStore.enumerateRecords(null, null, false); // return all states
			if (enumeration.hasNextElement()) {
				found = true;
			} else {
				found = false;
			}
			this.closeStore();
		} catch (RecordStoreException e) {
			System.out.println("checkStore()出错了！！！");
		}
		return found;
	}
	
	/**
	 * 保存到指定存档文件中
	 * @param name    文件名
	 * @param record  字节数据
	 */
	public final void saveRecord(String name, byte[] record) {
		try {
			// The whole store is deleted before writing, so it always holds a single record, which
			// is the one loadRecord reads.
			if (this.hasRecordStore(name)) {
				deleteStore(name);
				recordStore = RecordStore.openRecordStore(name, true);
				recordStore.addRecord(record, 0, record.length);
				this.closeStore();
			} else {
				recordStore = RecordStore.openRecordStore(name, true);
				recordStore.addRecord(record, 0, record.length);
				this.closeStore();
			}
		} catch (NullPointerException e) {
			
		} catch (RecordStoreException e) {
			// A failed addRecord leaves the store open; close it, or it can no longer be deleted.
			if (recordStore != null) {
				this.closeStore();
			}
		}
	}
	
	/**
	 * 从指定存档文件读取数据
	 * @param name    文件名
	 * @param index   读取到的目标（0：存档；1：记录；2：数据）
	 */
	public final void loadRecord(String name, int target) {
		try {
			recordStore = RecordStore.openRecordStore(name, true);
			RecordEnumeration re = recordStore.enumerateRecords(null, null, false);
			// An empty store throws here, leaving the target buffer unchanged.
			int id = re.nextRecordId();
			switch (target) {
			case 0:
				canvas.saveBuffer = recordStore.getRecord(id);
				break;

			case 1:
				canvas.recordBuffer = recordStore.getRecord(id);
				break;

			case 2:
				canvas.dataBuffer = recordStore.getRecord(id);
				break;
			}
			this.closeStore();
		} catch (RecordStoreException e) {
			// The empty store is still open here; close it, or it can no longer be deleted.
			if (recordStore != null) {
				this.closeStore();
			}
		}
	}
	
	/**
	 * 删除指定存档文件
	 * @param name
	 */
	public final void deleteStore(String name) {
		// hasRecordStore closes the store first, and RecordStore.deleteRecordStore fails while the
		// store is open.
		if (hasRecordStore(name)) {
			try {
				RecordStore.deleteRecordStore(name);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 关闭存档文件
	 */
	private void closeStore() {
		try {
			recordStore.closeRecordStore();
			recordStore = null;
		} catch (RecordStoreException e) {
			System.out.println("关闭文件错误！！！");
		}
	}
}
