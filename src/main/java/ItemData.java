import javax.microedition.lcdui.Image;

public final class ItemData {

    /** 图标 */
    public Image icon = null;
    /** 图标(按下状态) */
    public Image iconPressed = null;
    /** 图标(无效状态) */
    public Image iconDisabled = null;
    /** 名称 */
    public String name = "雅典娜";
    /** 是否被选中 */
    public boolean selected = false;
    /** 购入价格 */
    public int price = 100;
    /** 说明 */
    public String description = null;
    /** 买入时用的 说明文 */
    public String[] options = new String[4];
    public int level;
    /** 库存 */
    public int quantity;
    /** 库存上限 */
    public int maxStack;
    /** 判别标记 */
    public String tag;
    /** X坐标 */
    public int x;
    /** Y坐标 */
    public int y;
    /** 宽度 */
    public int width;
    /** 高度 */
    public int height;

    /**
     * 构造函数
     */
    public ItemData() {
        icon = null;
        iconPressed = null;
        iconDisabled = null;
        level = 0;
        quantity = 0;
        // A new item stacks to 1 by default.
        maxStack = 1;
        tag = null;
        x = 0;
        y = 0;
        width = 0;
        height = 0;
    }

    /**
     * 所有项目清空
     */
    public final void clear() {
        // clear does not reset price, level, quantity or position. name becomes null, not the
        // constructor default.
        icon = null;
        iconPressed = null;
        iconDisabled = null;
        name = null;
        tag = null;

        for (int idx = 0; idx < 4; idx ++) {
            options[idx] = null;
        }
        // After this options is null, so clear must not be called again on the same item.
        options = null;
    }
}
