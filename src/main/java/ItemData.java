import javax.microedition.lcdui.Image;

public final class ItemData {

    /** 头像 */
    public Image portrait = null;
    /** 眼睛动画帧 */
    public Image eyeFrames = null;
    /** 嘴巴动画帧 */
    public Image mouthFrames = null;
    /** 名称 */
    public String name = "雅典娜";
    /** 是否被选中 */
    public boolean selected = false;
    /** 余额 */
    public int balance = 100;
    /** 说明 */
    public String description = null;
    /** 台词 */
    public String[] speechLines = new String[4];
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
        portrait = null;
        eyeFrames = null;
        mouthFrames = null;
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
        // clear does not reset balance, level, quantity or position. name becomes null, not the
        // constructor default.
        portrait = null;
        eyeFrames = null;
        mouthFrames = null;
        name = null;
        tag = null;

        for (int idx = 0; idx < 4; idx ++) {
            speechLines[idx] = null;
        }
        // After this speechLines is null, so clear must not be called again on the same item.
        speechLines = null;
    }
}
