/*
 * Holds fixed text and color tables as interface constants, each built by a static method when the
 * interface is first initialized. None of the fields is a compile-time constant, so reading any of
 * them triggers that initialization. The initializers then run in declaration order: CREDIT_LINES
 * is built first and HINT_TIPS last. The fields are final but the arrays they point to are not, so
 * code that writes into an element changes it for every reader. Each builder returns its own array
 * literal, so no two tables share storage.
 */
package unnamed;

public interface GameTables {
    /**
     * One display line per element. The empty strings between groups of lines count toward the
     * length and take up indices like every other entry.
     */
    String[] CREDIT_LINES = initCreditLines();
    /**
     * Filled by initEnemyNames with 60 entries, so the valid indices are 0 to 59.
     */
    String[] ENEMY_NAMES = initEnemyNames();
    /**
     * A one-element array, so index 0 is the only valid index.
     */
    int[] COLOR_VALUES = initColorValues();
    /**
     * Also a one-element array, with index 0 as its only valid index.
     */
    int[] HIGHLIGHT_COLORS = initHighlightColors();
    /**
     * Assigned before HINT_TIPS. While initReady runs, HINT_TIPS is therefore still null, and
     * anything added to initReady that reads it would see null.
     */
    boolean READY = initReady();
    /**
     * The loading screen's tips (GameCanvas shuffles them and shows one): the last table that
     * initReady builds.
     */
    String[][] HINT_TIPS = {
            {"小提示：近身后可以使用", "军刀直接击倒敌人"},
            {"小提示：多对着场景开枪", "可以得到一些隐藏弹药"},
            {"小提示：利用合金弹头", "可以直接碾压敌人"},
            {"小提示：接关后可以得到", "200发H弹"},
            {"小提示：死亡后先前救到的", "人质数会清空"},
            {"小提示：保留合金弹头过关", "可以得到额外的分数奖励"},
            {"小提示：救的人质越多，", "过关得到的分数越多"},
            {"小提示：难度越高，", "越难击倒敌人"},
            {"小提示：难度越高，", "装甲的耐久度越大"}
    };

    /**
     * Returns a new array on each call, and only the returned literal reaches the caller.
     * Interface static methods are implicitly public, so another call from outside gives a
     * separate copy that does not affect CREDIT_LINES.
     */
    static String[] initCreditLines() {
        String[] initialNameTable = {
                "/bg00.pal",
                "/bg01.pal",
                "/boss01.pal",
                "/boss02.pal"
        };
        // Every element is a complete display line. The phone number and mail address each stay in
        // a single entry, so the line count here differs from the split layout built just above.
        return new String[]{
                "万能战车合金弹头",
                "-阴谋", "",
                "", "",
                "版本：1.0", "",
                "©ACME GAMES",
                "© NORTHWIND", "", "",
                "蓝湾互动数码发展集团",
                "授权青石网络服务发展",
                "集团在",
                "中国大陆从事本游戏的", "商业运营。", "",
                "青石网络服务发展集团",
                "同时负责处理本",
                "游戏运营的相关客户服",
                "务及技术支持。", "", "开发商：",
                "橙光游戏工作室", "", "客服电话：",
                "000-12345678-000", "",
                "客服邮箱：",
                "support@publisher.example", "",
                "感谢您的支持！", "", "本软件使用 DynaFont 。",
                "DynaFont是 DynaComware", "Taiwan Inc.的注册商标。", ""
        };
    }

    /**
     * Builds a wrapped variant of the credit text in which long lines are broken into shorter
     * pieces. It then returns the name list instead, which becomes ENEMY_NAMES.
     */
    static String[] initEnemyNames() {
        String[] initialEnemyNames = {
                "万能战车合金弹头", "-阴谋", "",
                "", "",
                "版本：1.0", "",
                "©ACME GAMES", "© NORTHWIND", "", "",
                "蓝湾互动数码发展", "集团授权", "青石网络服务发展", "集团在中国",
                "大陆从事本游戏的", "商业运营。", "",
                "青石网络服务发展", "集团同时负", "责处理本游戏运营",
                "的相关客户服务及", "技术支持。", "",
                "开发商：", "橙光游戏工作室", "",
                "客服电话：", "000-12345678", "-000", "",
                "客服邮箱：", "support", "@publisher.example", "",
                "感谢您的支持！", "",
                "本软件使用", " DynaFont 。", "DynaFont是",
                "DynaComware", "Taiwan Inc.的注", "册商标。",
                ""
        };
        // Twelve rows of five names give 60 entries. Any index derived from game state must stay
        // within 0 to 59 or the array access throws ArrayIndexOutOfBoundsException.
        return new String[]{
                "阿道夫二等兵", "奥扎奇一等兵", "罗巴特二等兵", "神风上等兵", "横山一等兵",
                "佐佐木二等兵", "帕萨特二等兵", "大贺美二等兵", "桑巴上等兵", "阿加沙二等兵",
                "迪巴鲁玛一等兵", "利金少尉", "卡塔尔夏二等兵", "利多那一等兵", "渡边二等兵",
                "齐丁一等兵", "迪兹一等兵", "星谷二等兵", "毕昂卡上等兵", "加鲁西亚一等兵",
                "伊藤一等兵", "帕鲁摩尔二等兵", "西蒙兹二等兵", "冈田二等兵", "沃鲁修二等兵",
                "相叶上等兵", "埃德蒙二等兵", "孔雷伊二等兵", "仓田一等兵", "达阪波特中尉",
                "伊拉姆一等兵", "海利二等兵", "小仓上等兵", "帕罗兹一等兵", "库纲二等兵",
                "莱昂二等兵", "小川一等兵", "沙沙鲁一等兵", "本杰明上等兵", "斯泰卡少尉",
                "钱一等兵", "浅野二等兵", "帕鲁吉上等兵", "玛非二等兵", "博纳非二等兵",
                "昂森少尉", "森田一等兵", "罗伊德上等兵", "桑德比克二等兵", "卡梅隆一等兵",
                "江畑二等兵", "克鲁姆威尔二等兵", "山本一等兵", "都翰上等兵", "松井一等兵",
                "冈比那二等兵", "洪二等兵", "福通少尉", "基德尼上等兵", "莱布宏中尉"
        };
    }

    /**
     * Builds two longer color lists, then returns a single value. COLOR_VALUES is fixed at one
     * element, whatever those lists hold.
     */
    static int[] initColorValues() {
        String[] shortEnemyNames = {
                "阿道夫", "奥扎奇一", "罗巴特", "神风", "横山", "佐佐木", "帕萨特", "大贺美", "桑巴",
                "阿加沙", "迪巴鲁玛", "利金少尉", "卡塔尔夏", "利多那", "渡边", "齐丁", "迪兹",
                "星谷", "毕昂卡", "加鲁西亚", "伊藤", "帕鲁摩尔", "西蒙兹", "冈田", "沃鲁修", "相叶",
                "埃德蒙", "孔雷伊", "仓田", "达阪波特", "伊拉姆", "海利", "小仓", "帕罗兹", "库纲",
                "莱昂", "小川", "沙沙鲁", "本杰明", "斯泰卡", "钱易", "浅野", "帕鲁吉", "玛非", "博纳非",
                "昂森", "森田", "罗伊德", "桑德比克", "卡梅隆", "江畑", "克鲁姆威尔", "山本", "都翰", "松井",
                "冈比那", "洪姆", "福通", "基德尼", "莱布宏"
        };
        int[] initializedArray = {
                16753664,
                16744448,
                16753664,
                16762880,
                16772096,
                16762880,
                16772096
        };
        int[] secondColorArray = {16753664, 16744448, 16762880, 16772096};
        // The single returned value equals the second element of both lists above. Any code that
        // indexes COLOR_VALUES past 0 fails.
        return new int[]{16744448};
    }

    /**
     * Works the same way as initColorValues: it builds a longer list and returns a one-element
     * array.
     */
    static int[] initHighlightColors() {
        int[] initialArray = {

                12108278,
                9806834,
                12108278,
                14409978,
                16777215,
                14409978,
                16777215,
                14409978,
                16777215,
                12108278,
                9806834
        };
        // The returned value equals the second and the last element of initialArray, and it is the
        // first entry of colorArray in initReady.
        return new int[]{9806834};
    }

    /**
     * Builds a run of tip tables in one local variable and returns a constant. None of these
     * tables leaves the method, so HINT_TIPS is declared separately as its own literal.
     */
    static boolean initReady() {
        int[] colorArray = {9806834, 14409978, 16777215, 12108278};
        // Rows in these tables hold either two or three strings. The rows of HINT_TIPS all hold
        // exactly two, so code that reads rows from these tables must not assume a fixed length of
        // two.
        String[][] stringArray = {
                {"小提示：近身后可以使用", "军刀直接击倒敌人"},
                {"小提示：按0,7,9键投掷手榴弹", "对装甲敌人有特效"},
                {"小提示：驾驶合金弹头时", "按*键可以发动", "合金弹头攻击"},
                {"小提示：多对着场景开枪", "可以得到一些隐藏弹药"},
                {"小提示：利用合金弹头", "可以直接碾压敌人"},
                {"小提示：驾驶合金弹头时", "按0键发射加农炮", "对装甲敌人有特效"},
                {"小提示：接关后可以得到", "200发H弹"},
                {"小提示：死亡后先前救到的", "人质数会清空"},
                {"小提示：保留合金弹头过关", "可以得到额外的分数奖励"},
                {"小提示：救的人质越多，", "过关得到的分数越多"},
                {"小提示：难度越高，", "越难击倒敌人"},
                {"小提示：难度越高，", "装甲的耐久度越大"},
                {"小提示：驾驶合金弹头时", "按住下蹲键再按0/7/9键", "可以投掷手榴弹。"}
        };
        // Each reassignment drops the reference stringArray held before. The tables run to 13, 8,
        // 10, 9, 11, 11 and 9 rows, and secondArray holds 15.
        stringArray = new String[][]{
                {"小提示：近身后可以使用", "军刀直接击倒敌人"},
                {"小提示：按0,7,9键投掷手榴弹", "对装甲敌人有特效"},
                {"小提示：多对着场景开枪", "可以得到一些隐藏弹药"},
                {"小提示：接关后可以得到", "200发H弹"},
                {"小提示：死亡后先前救到的", "人质数会清空"},
                {"小提示：救的人质越多，", "过关得到的分数越多"},
                {"小提示：难度越高，", "越难击倒敌人"},
                {"小提示：难度越高，", "装甲的耐久度越大"}};
        // Kept in its own variable rather than stringArray, so later reassignments of stringArray
        // leave this table as it is.
        String[][] secondArray = {
                {"小提示：近身后可以使用", "军刀直接击倒敌人"},
                {"小提示：按0,7,9键投掷手榴弹", "对装甲敌人有特效"},
                {"小提示：驾驶合金弹头时", "按*键可以发动", "合金弹头攻击"},
                {"小提示：多对着场景开枪", "可以得到一些隐藏弹药"},
                {"小提示：利用合金弹头", "可以直接碾压敌人"},
                {"小提示：驾驶合金弹头时", "按0键发射加农炮", "对装甲敌人有特效"},
                {"小提示：接关后可以得到", "200发H弹"},
                {"小提示：死亡后先前救到的", "人质数会清空"},
                {"小提示：保留合金弹头过关", "可以得到额外的分数奖励"},
                {"小提示：救的人质越多，", "过关得到的分数越多"},
                {"小提示：难度越高，", "越难击倒敌人"},
                {"小提示：难度越高，", "装甲的耐久度越大"},
                {"小提示：在作战室中可以", "购买弹药和榴弹"},
                {"小提示：在作战室中可以", "购买无敌装备"},
                {"小提示：驾驶合金弹头时", "按住下蹲键再按0/7/9键", "可以投掷手榴弹。"}
        };
        stringArray = new String[][]{
                {"小提示：近身后可以使用", "军刀直接击倒敌人"},
                {"小提示：按0,7,9键投掷手榴弹", "对装甲敌人有特效"},
                {"小提示：多对着场景开枪", "可以得到一些隐藏弹药"},
                {"小提示：接关后可以得到", "200发H弹"},
                {"小提示：死亡后先前救到的", "人质数会清空"},
                {"小提示：救的人质越多，", "过关得到的分数越多"},
                {"小提示：难度越高，", "越难击倒敌人"},
                {"小提示：难度越高，", "装甲的耐久度越大"},
                {"小提示：在作战室中可以", "购买弹药和榴弹"},
                {"小提示：在作战室中可以", "购买无敌装备"}};
        stringArray = new String[][]{
                {"小提示：近身后可以使用", "军刀直接击倒敌人"},
                {"小提示：多对着场景开枪", "可以得到一些隐藏弹药"},
                {"小提示：利用合金弹头", "可以直接碾压敌人"},
                {"小提示：接关后可以得到", "200发H弹"},
                {"小提示：死亡后先前救到的", "人质数会清空"},
                {"小提示：保留合金弹头过关", "可以得到额外的分数奖励"},
                {"小提示：救的人质越多，", "过关得到的分数越多"},
                {"小提示：难度越高，", "越难击倒敌人"},
                {"小提示：难度越高，", "装甲的耐久度越大"}
        };
        stringArray = new String[][]{
                {"小提示：近身后可以使用", "军刀直接击倒敌人"},
                {"小提示：多对着场景开枪", "可以得到一些隐藏弹药"},
                {"小提示：利用合金弹头", "可以直接碾压敌人"},
                {"小提示：接关后可以得到", "200发H弹"},
                {"小提示：死亡后先前救到的", "人质数会清空"},
                {"小提示：保留合金弹头过关", "可以得到额外的分数奖励"},
                {"小提示：救的人质越多，", "过关得到的分数越多"},
                {"小提示：难度越高，", "越难击倒敌人"},
                {"小提示：难度越高，", "装甲的耐久度越大"},
                {"小提示：在作战室中可以", "购买弹药和榴弹"},
                {"小提示：在作战室中可以", "购买无敌装备"}
        };
        stringArray = new String[][]{
                {"小提示：近身后可以使用", "军刀直接击倒敌人"},
                {"小提示：多对着场景开枪", "可以得到一些隐藏弹药"},
                {"小提示：利用合金弹头", "可以直接碾压敌人"},
                {"小提示：接关后可以得到", "200发H弹"},
                {"小提示：死亡后先前救到的", "人质数会清空"},
                {"小提示：保留合金弹头过关", "可以得到额外的分数奖励"},
                {"小提示：救的人质越多，", "过关得到的分数越多"},
                {"小提示：难度越高，", "越难击倒敌人"},
                {"小提示：难度越高，", "装甲的耐久度越大"},
                {"小提示：在作战室中可以", "购买弹药和榴弹"},
                {"小提示：在作战室中可以", "购买无敌装备"}
        };
        // This final table matches HINT_TIPS row for row: nine two-line tips in the same order.
        stringArray = new String[][]{
                {"小提示：近身后可以使用", "军刀直接击倒敌人"},
                {"小提示：多对着场景开枪", "可以得到一些隐藏弹药"},
                {"小提示：利用合金弹头", "可以直接碾压敌人"},
                {"小提示：接关后可以得到", "200发H弹"},
                {"小提示：死亡后先前救到的", "人质数会清空"},
                {"小提示：保留合金弹头过关", "可以得到额外的分数奖励"},
                {"小提示：救的人质越多，", "过关得到的分数越多"},
                {"小提示：难度越高，", "越难击倒敌人"},
                {"小提示：难度越高，", "装甲的耐久度越大"}
        };
        // Nothing in the method can return false, so READY is true once initialization completes.
        // If this method threw instead, the interface would fail to initialize.
        return true;
    }
}
