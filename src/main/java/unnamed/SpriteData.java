/*
 * Holds fixed sprite geometry as interface constants: numeric rows built once, and -1 ended lists
 * whose values stay within another table's row range (sequenceCodes in 0..42 for the 43 rows of
 * enemyFrames, pathCodes in 0..53 for tileRects, textureIndices in 0..43 for iconRects). Java
 * makes every field public, static and final, and initializes them in declaration order when the
 * interface is first initialized, calling each build method once at that point. Final fixes only
 * the array references, so an element written through a field is seen by every reader, while
 * calling a build method again returns a new, separate array.
 */
package unnamed;

/**
 * Static sprite and animation data tables. Animation sequences are terminated by -1.
 */
public interface SpriteData {
    /**
     * Thirty rows of four values, indexed 0..29. Every value at index 0 of an animationIndices row
     * lies in 0..29, and so does index 1 wherever it is not -1.
     */
    short[][] frameRects    = buildFrameRects();
    /**
     * Three rows written inline. Their first values continue a packed run: frameRects row 7 starts
     * at 0 with third value 0x3B, and each row here starts where the previous one ends, 0x3B +
     * 0x1B = 0x56 and 0x56 + 0x1D = 0x73.
     */
    short[][] cursorRects   = {{0x3B,0x100,0x1B,0x20},{0x56,0x100,0x1D,0x20},{0x73,0x103,0x2D,0x2A}};
    /**
     * Thirty fixed-width records of 21 bytes, not -1 ended lists: -1 sits at index 1 in 18 of the
     * rows and other negative values fill the rest, so a reader that stopped at the first -1 would
     * keep only one entry.
     */
    byte[][]  animationIndices = buildAnimationIndices();
    /**
     * Forty-three rows of six shorts; sequenceCodes contains every value from 0 to 42, one for
     * each row here.
     */
    short[][] enemyFrames   = buildEnemyFrames();
    /**
     * Fourteen lists whose entries before -1 lie in 0..42; buildSequenceCodes shows how entries
     * repeat and reverse.
     */
    byte[][]  sequenceCodes = buildSequenceCodes();
    /**
     * Five rows of three bytes, and rows 0 and 1 hold identical values. Its five rows match the
     * values 4..0 in patternCodes, and every literal must stay within -128..127 or the byte
     * initializer no longer compiles.
     */
    byte[][]  offsetTable = {
            {0x14,-0x19,-0x38},
            {0x14,-0x19,-0x38},
            {0x13,-0x1E,-0x37},
            {0x12,-0x21,-0x34},
            {0x11,-0x21,-0x37}
    };
    /**
     * Two parallel groups of 91 four-value rows each, so any row index valid in one group is valid
     * in the other.
     */
    short[][][] hitboxFrames    = buildHitboxFrames();
    /**
     * Two groups of five six-value rows. In each group the third value shrinks down the rows,
     * 0x1E, 0x14, 0xF, 0xA, 5 in group 0, and the group size of five matches the values 4..0 in
     * patternCodes.
     */
    short[][][] bodyFrames      = {
            {{0x122,0x112,0x1E,0x2E,-0x10,-0x2E},{0x12C,0xE4,0x14,0x2E,-0xB,-0x34},{0x113,0x112,0xF,0x2E,-0x9,-0x3A},{0x109,0x112,0xA,0x2E,-0x6,-0x40},{0x13B,0x69,5,0x3F,-4,-0x46}},
            {{0x123,0x111,0x1D,0x2F,-0xF,-0x2F},{0x10F,0x111,0x14,0x2F,-0xC,-0x35},{0x100,0x111,0xF,0x2F,-0x9,-0x3B},{0xF6,0x111,0xA,0x2F,-7,-0x41},{0x133,0xBE,5,0x3C,-4,-0x47}},
    };

    /**
     * Five values counting down from 4 to 0 before -1, so read as row numbers it names each of
     * 0..4 once, in reverse.
     */
    byte[]    patternCodes  = buildPatternCodes();
    /**
     * Fifty-four rows of six shorts; pathCodes values span 0..53, the full row range here.
     */
    short[][] tileRects  = buildTileRects();
    /**
     * Thirteen lists whose values lie in 0..53; several list exactly a block of rows that
     * buildTileRects lays out together.
     */
    byte[][]  pathCodes   = buildPathCodes();
    /**
     * Two hundred eighteen ten-value rows; some rows are all zeros and many end in four zeros.
     */
    short[][] effectRects   = buildEffectRects();
    /**
     * One hundred sixteen lists of shorts; row 111 reaches 0xD9 = 217, the last row index of
     * effectRects.
     */
    short[][] spriteSequences = buildSpriteSequences();
    /**
     * Sixteen eight-byte rows whose last two values follow the mirror pattern shown in
     * buildBulletRects.
     */
    byte[][]  bulletRects   = buildBulletRects();
    /**
     * Forty-four rows of six shorts; textureIndices names each row number 0..43 exactly once.
     */
    short[][] iconRects    = buildIconRects();
    /**
     * Twenty-six lists of one or two values, each followed by -1.
     */
    short[][] textureIndices  = buildTextureIndices();

    /**
     * Allocates exactly 30 slots and fills each; an unassigned slot would stay null, so a new row
     * needs a larger length too. It reads no other field, so its place in the initialization order
     * does not matter, whereas a builder that read a field declared after its own would see null.
     */
    static short[][] buildFrameRects() {
        short[][] a = new short[30][];
        a[0] = new short[]{0x6A,0x96,0x3C,0x2D};
        a[1] = new short[]{0,0,0x41,0x2E};
        // Rows 1, 2, 3, 5 and 11 share second value 0 and sit side by side: each first value is
        // the previous one plus its third, 0 + 0x41 = 0x41, 0x41 + 0x46 = 0x87, 0x87 + 0x46 =
        // 0xCD, 0xCD + 0x46 = 0x113.
        a[2] = new short[]{0x41,0,0x46,0x27};
        a[3] = new short[]{0x87,0,0x46,0x27};
        a[4] = new short[]{0x3F,0x70,0x46,0x26};
        a[5] = new short[]{0xCD,0,0x46,0x27};
        a[6] = new short[]{0x41,0x48,0x45,0x28};
        // This row ends at 0 + 0x3B = 0x3B, exactly where cursorRects row 0 begins on the same
        // second value 0x100.
        a[7] = new short[]{0,0x100,0x3B,0x32};
        a[8] = new short[]{0,0x2E,0x41,0x2C};
        a[9] = new short[]{0x113,0x48,0x2C,0x2A};
        a[10] = new short[]{0x86,0x48,0x2C,0x28};
        a[11] = new short[]{0x113,0,0x2C,0x28};
        a[12] = new short[]{0x3E,0x96,0x2C,0x2B};
        a[13] = new short[]{0xAC,0xCE,0x3C,0x32};
        a[14] = new short[]{0x75,0xC3,0x37,0x40};
        a[15] = new short[]{0x10B,0xB0,0x35,0x46};
        a[16] = new short[]{0x3E,0xC3,0x37,0x3D};
        a[17] = new short[]{0x85,0x70,0x38,0x25};
        a[18] = new short[]{0xBD,0x70,0x38,0x23};
        a[19] = new short[]{0xB2,0x48,0x33,0x28};
        a[20] = new short[]{0xE5,0x48,0x2E,0x28};
        a[21] = new short[]{0xB2,0x95,0x43,0x39};
        a[22] = new short[]{0xF5,0x72,0x4B,0x3E};
        a[23] = new short[]{0,0x5A,0x3F,0x3A};
        a[24] = new short[]{0,0x94,0x3E,0x32};
        a[25] = new short[]{0,0xC6,0x3E,0x3A};
        // Rows 26 to 29 form another run at second value 0x27 or 0x28: 0x41 + 0x3C = 0x7D, 0x7D +
        // 0x3C = 0xB9, 0xB9 + 0x3D = 0xF6.
        a[26] = new short[]{0x41,0x27,0x3C,0x21};
        a[27] = new short[]{0x7D,0x27,0x3C,0x21};
        a[28] = new short[]{0xB9,0x27,0x3D,0x21};
        a[29] = new short[]{0xF6,0x28,0x3D,0x20};
        return a;
    }

    /**
     * Every row has exactly 21 bytes. Indices 9 to 20 hold either twelve zeros or one of a few
     * tails shared by whole blocks of rows, so a change to one tail value normally has to be
     * repeated across its block.
     */
    static byte[][] buildAnimationIndices() {
        byte[][] a = new byte[30][];
        // Rows 0 to 2 and 25 to 29 keep indices 9 to 20 at zero, and each of them has -1 at index
        // 1 and 0 at index 2.
        a[0] = new byte[]{0,-1,0,-31,-45,0,0,-22,-22,0,0,0,0,0,0,0,0,0,0,0,0};
        a[1] = new byte[]{1,-1,0,-31,-46,0,0,-22,-22,0,0,0,0,0,0,0,0,0,0,0,0};
        a[2] = new byte[]{2,-1,0,-31,-39,0,0,-22,-22,0,0,0,0,0,0,0,0,0,0,0,0};
        // Rows 3 to 8 share one tail: index 9 is 1, index 10 is 1 for rows 3 to 6 and 0 for rows 7
        // and 8, with -27 at index 12, 8 at index 14 and 4 at index 19.
        a[3] = new byte[]{3,-1,0,-31,-39,0,0,-22,-22,1,1,-17,-27,0x22,8,-23,-19,0x2D,0x13,4,-38};
        a[4] = new byte[]{4,-1,0,-31,-38,0,0,-22,-22,1,1,-17,-27,0x22,8,-23,-19,0x2D,0x13,4,-38};
        a[5] = new byte[]{5,-1,0,-31,-39,0,0,-22,-21,1,1,-17,-27,0x22,8,-23,-19,0x2D,0x13,4,-38};
        a[6] = new byte[]{6,-1,0,-30,-40,0,0,-22,-21,1,1,-17,-27,0x22,8,-23,-19,0x2D,0x13,4,-38};
        a[7] = new byte[]{7,-1,0,-30,-50,0,0,-23,-21,1,0,-17,-27,0x22,8,-23,-19,0x2D,0x13,4,-38};
        a[8] = new byte[]{8,-1,0,-30,-44,0,0,-23,-21,1,0,-17,-27,0x22,8,-23,-19,0x2D,0x13,4,-38};
        // Rows 9 to 12 set index 1 to 0x1A, index 2 to 1 and indices 5 and 6 to -31 and -33, and
        // their tail changes indices 12, 14 and 19 to -42, 0x17 and 0x1C.
        a[9] = new byte[]{9,0x1A,1,-21,-56,-31,-33,-22,-22,1,0,-17,-42,0x22,0x17,-23,-19,0x2D,0x13,0x1C,-38};
        a[10] = new byte[]{10,0x1A,1,-21,-55,-31,-33,-22,-22,1,0,-17,-42,0x22,0x17,-23,-19,0x2D,0x13,0x1C,-38};
        a[11] = new byte[]{11,0x1A,1,-21,-54,-31,-33,-22,-22,1,0,-17,-42,0x22,0x17,-23,-19,0x2D,0x13,0x1C,-38};
        a[12] = new byte[]{12,0x1A,1,-21,-55,-31,-33,-22,-22,1,0,-17,-42,0x22,0x17,-23,-19,0x2D,0x13,0x1C,-38};
        // Row 13 repeats row 9 except index 10 = 1. Across rows 13 to 20 index 0 cycles 9, 10, 11,
        // 12 twice while index 1 climbs 0x1A to 0x1D and falls back, so rows 16 and 17 both hold
        // 0x1D.
        a[13] = new byte[]{9,0x1A,1,-21,-56,-31,-33,-22,-22,1,1,-17,-42,0x22,0x17,-23,-19,0x2D,0x13,0x1C,-38};
        a[14] = new byte[]{0xA,0x1B,1,-21,-55,-31,-33,-22,-22,1,1,-17,-42,0x22,0x17,-23,-19,0x2D,0x13,0x1C,-38};
        a[15] = new byte[]{0xB,0x1C,1,-21,-54,-31,-33,-22,-22,1,1,-17,-42,0x22,0x17,-23,-19,0x2D,0x13,0x1C,-38};
        a[16] = new byte[]{0xC,0x1D,1,-21,-55,-31,-32,-22,-21,1,1,-17,-42,0x22,0x17,-23,-19,0x2D,0x13,0x1C,-38};
        a[17] = new byte[]{9,0x1D,1,-21,-56,-31,-32,-22,-21,1,1,-17,-42,0x22,0x17,-23,-19,0x2D,0x13,0x1C,-38};
        a[18] = new byte[]{0xA,0x1C,1,-21,-55,-31,-33,-22,-22,1,1,-17,-42,0x22,0x17,-23,-19,0x2D,0x13,0x1C,-38};
        a[19] = new byte[]{0xB,0x1B,1,-21,-54,-31,-33,-22,-22,1,1,-17,-42,0x22,0x17,-23,-19,0x2D,0x13,0x1C,-38};
        a[20] = new byte[]{0xC,0x1A,1,-21,-55,-31,-33,-22,-22,1,1,-17,-42,0x22,0x17,-23,-19,0x2D,0x13,0x1C,-38};
        // Rows 21 to 24 return to -1 at index 1; rows 22 to 24 lower indices 12, 16 and 20 to -52,
        // -29 and -49, against -42, -19 and -38 in rows 9 to 21.
        a[21] = new byte[]{0xD,-1,0,-31,-50,0,0,-23,-21,1,0,-17,-42,0x22,0x17,-23,-19,0x2D,0x13,0x1C,-38};
        a[22] = new byte[]{0xE,-1,0,-29,-64,0,0,-23,-29,1,0,-17,-52,0x22,0x17,-23,-29,0x2D,0x13,0x1C,-49};
        a[23] = new byte[]{0xF,-1,0,-29,-70,0,0,-23,-33,1,0,-17,-52,0x22,0x17,-23,-29,0x2D,0x13,0x1C,-49};
        a[24] = new byte[]{0x10,-1,0,-29,-69,0,0,-23,-36,1,0,-17,-52,0x22,0x17,-23,-29,0x2D,0x13,0x1C,-49};
        // Index 0 continues at 0x15 from this row, so values 0x11 to 0x14 never appear at index 0
        // in this table.
        a[25] = new byte[]{0x15,-1,0,-31,-57,0,0,-22,-22,0,0,0,0,0,0,0,0,0,0,0,0};
        a[26] = new byte[]{0x16,-1,0,-31,-62,0,0,-22,-22,0,0,0,0,0,0,0,0,0,0,0,0};
        a[27] = new byte[]{0x17,-1,0,-31,-58,0,0,-23,-21,0,0,0,0,0,0,0,0,0,0,0,0};
        a[28] = new byte[]{0x18,-1,0,-31,-50,0,0,-22,-22,0,0,0,0,0,0,0,0,0,0,0,0};
        a[29] = new byte[]{0x19,-1,0,-31,-58,0,0,-22,-22,0,0,0,0,0,0,0,0,0,0,0,0};
        return a;
    }

    /**
     * Allocates 43 slots, one per assignment below. In all but six rows the sixth value is the
     * fourth negated, row 0 holding 0x1B and -0x1B; rows 8, 26, 28, 31, 34 and 41 differ from that
     * by one to three.
     */
    static short[][] buildEnemyFrames() {
        short[][] a = new short[43][];
        a[0] = new short[]{0,0x9B,0x1F,0x1B,-16,-0x1B};
        a[1] = new short[]{0x1F,0x9A,0x24,0x1B,-0x14,-0x1B};
        a[2] = new short[]{0x43,0x9A,0x25,0x1B,-0x15,-0x1B};
        a[3] = new short[]{0x68,0x9A,0x25,0x1D,-0x13,-0x1D};
        a[4] = new short[]{0x8D,0x9A,0x2A,0x21,-0x15,-0x21};
        a[5] = new short[]{0x15,0xB6,0x2B,0x23,-0x15,-0x23};
        a[6] = new short[]{0,0,0x21,0x26,-0x19,-0x26};
        a[7] = new short[]{0x21,0,0x1D,0x26,-0x17,-0x26};
        a[8] = new short[]{0xA2,0x49,0x15,0x28,-15,-0x29};
        a[9] = new short[]{0x3E,0,0x17,0x27,-16,-0x27};
        a[10] = new short[]{0x8C,0,0x1E,0x25,-0x14,-0x25};
        a[11] = new short[]{0x55,0,0x16,0x27,-13,-0x27};
        a[12] = new short[]{0,0x4A,0x16,0x29,-15,-0x29};
        a[13] = new short[]{0x6B,0,0x21,0x27,-0x19,-0x27};
        a[14] = new short[]{0,0x26,0x16,0x24,-12,-0x24};
        a[15] = new short[]{0x89,0x4C,0x19,0x25,-15,-0x25};
        a[16] = new short[]{0,0xB6,0x15,0x22,-11,-0x22};
        a[17] = new short[]{0x68,0x4C,0x21,0x25,-11,-0x25};
        a[18] = new short[]{0x16,0x4C,0x28,0x26,-11,-0x26};
        a[19] = new short[]{0x3E,0x4C,0x2A,0x26,-11,-0x26};
        a[20] = new short[]{0x99,0x25,0x15,0x24,-12,-0x24};
        a[21] = new short[]{0x3C,0x27,0x1F,0x25,-0x14,-0x25};
        a[22] = new short[]{0x5B,0x27,0x20,0x25,-0x15,-0x25};
        a[23] = new short[]{0x7B,0x27,0x1E,0x25,-0x13,-0x25};
        a[24] = new short[]{0x16,0x26,0x26,0x26,-0x15,-0x26};
        a[25] = new short[]{0,0x73,0x15,0x28,-11,-0x28};
        a[26] = new short[]{0x15,0x73,0x28,0x27,-0x16,-0x28};
        a[27] = new short[]{0x40,0xB5,0x20,0x29,-0x15,-0x29};
        a[28] = new short[]{0x60,0xB7,0x26,0x27,-0x16,-0x29};
        a[29] = new short[]{0x3D,0x72,0x2A,0x28,-0x16,-0x28};
        a[30] = new short[]{0x68,0x71,0x24,0x29,-0x15,-0x29};
        a[31] = new short[]{0x8C,0x74,0x29,0x26,-0x16,-0x29};
        // Rows 32 to 39 all have third value 48 and fifth value -24, half of 48 negated.
        a[32] = new short[]{0x30,0x78,48,0x23,-24,-0x23};
        a[33] = new short[]{0,0x78,48,0x37,-24,-0x37};
        a[34] = new short[]{0xA6,0,48,0x3D,-24,-0x3C};
        a[35] = new short[]{0xA6,0x3D,48,0x40,-24,-0x40};
        a[36] = new short[]{96,0x61,48,0x40,-24,-0x40};
        a[37] = new short[]{0x30,0x9B,48,0x10,-24,-16};
        a[38] = new short[]{0x3D,0x30,48,0x20,-24,-0x20};
        a[39] = new short[]{0x3D,80,48,0x20,-24,-0x20};
        // Rows 40 to 42 narrow to 0x37 and 0x35, with fifth values -28 and -27: each is half the
        // third rounded up and negated, 55 / 2 = 27.5 giving -28.
        a[40] = new short[]{0,0x4C,0x37,0x24,-28,-0x24};
        a[41] = new short[]{0,0x70,0x37,0x24,-28,-0x26};
        a[42] = new short[]{0x37,0x70,0x35,56,-27,-56};
        return a;
    }

    /**
     * Allocates 14 rows. Before its -1 each row's values lie in 0..42, and across the table every
     * value from 0 to 42 occurs.
     */
    static byte[][] buildSequenceCodes() {
        byte[][] a = new byte[14][];
        // Rows 0 to 2 list each value twice in succession, so every value fills two consecutive
        // positions.
        a[0] = new byte[]{0,0,1,1,2,2,1,1,-1};
        a[1] = new byte[]{3,3,4,4,5,5,-1};
        a[2] = new byte[]{6,6,7,7,8,8,9,9,0xA,0xA,0xB,0xB,0xC,0xC,0xD,0xD,-1};
        // Row 3 climbs 0xE to 0x13; row 4 holds 0x13 six times and then is row 3 reversed, and row
        // 5 ends with 0x19 five times.
        a[3] = new byte[]{0xE,0xF,0x10,0x11,0x12,0x13,0x13,-1};
        a[4] = new byte[]{0x13,0x13,0x13,0x13,0x13,0x13,0x12,0x11,0x10,0xF,0xE,-1};
        a[5] = new byte[]{0x14,0x14,0x15,0x16,0x17,0x18,0x19,0x19,0x19,0x19,0x19,-1};
        a[6] = new byte[]{0x1A,0x1B,0x1C,0x1D,0x1E,0x1F,-1};
        // Rows 7 and 9 to 13 each hold a single value.
        a[7] = new byte[]{0x20,-1};
        a[8] = new byte[]{0x21,0x22,0x23,0x24,0x25,-1};
        a[9] = new byte[]{0x26,-1};
        a[10] = new byte[]{0x27,-1};
        a[11] = new byte[]{0x28,-1};
        a[12] = new byte[]{0x29,-1};
        a[13] = new byte[]{0x2A,-1};
        return a;
    }

    /**
     * Builds two groups of 91 rows, written in decimal. Within each group's first line the rows
     * are packed: each first value is the previous first value plus the previous third, as 0, 30,
     * 60, 92, 124, 155, 186, 232, 276 in group 0.
     */
    static short[][][] buildHitboxFrames() {
        short[][][] a = new short[2][][];
        a[0] = new short[][]{
                {0,0,30,30},{30,0,30,30},{60,0,32,31},{92,0,32,33},{124,0,31,34},{155,0,31,31},{186,0,46,38},{232,0,44,39},
                {276,0,39,29},{0,30,40,28},{40,31,42,30},{82,33,40,31},{122,34,40,32},{162,38,42,29},{0,61,49,38},{49,64,49,41},
                {98,66,30,22},{128,66,31,22},{159,67,28,25},{204,38,28,29},{232,39,28,29},{187,67,38,27},{225,68,38,27},{263,55,24,40},
                {202,94,20,45},{222,95,21,45},{272,105,30,45},{243,95,29,51},{287,55,30,50},{0,99,34,23},{0,122,32,26},{34,105,33,19},
                {98,88,39,28},{32,124,37,33},{276,29,38,26},{219,146,34,28},{145,156,39,29},{152,121,34,35},{175,94,27,27},{103,117,49,27},
                {102,144,43,32},{137,92,38,25},{186,139,33,33},{25,157,25,34},{50,157,26,32},{253,150,27,28},{0,148,25,43},{76,141,26,42},
                {69,105,27,36},{209,234,46,36},{255,235,44,39},{218,274,44,35},{175,270,43,38},{131,258,34,28},{75,204,32,28},{59,232,31,28},
                {59,260,31,28},{97,287,34,33},{90,232,32,36},{287,174,33,29},{122,230,45,28},{180,206,42,28},{246,178,41,28},{222,206,40,28},
                {131,286,44,33},{167,234,42,36},{262,206,40,29},{58,288,39,32},{0,266,34,38},{107,199,30,31},{34,266,24,33},{184,172,32,32},
                {216,174,30,32},{0,231,32,35},{0,191,25,38},{25,191,24,40},{32,231,27,35},{49,191,26,28},{34,299,24,18},{0,304,31,13},
                {102,176,20,23},{75,183,27,21},{302,128,11,23},{122,176,19,23},{280,151,31,23},{302,105,13,23},{141,185,19,26},{160,185,20,24},
                {90,268,21,18},{111,268,20,19},{137,211,20,18}};
        // Group 1 runs 0, 27, 54, 81, 107, 132, 158, 209 on its first line, and the run continues
        // further down at 209 + 56 = 265 and 265 + 27 = 292.
        a[1] = new short[][]{
                {0,0,27,30},{27,0,27,30},{54,0,27,29},{81,0,26,29},{107,0,25,29},{132,0,26,29},{158,0,51,30},{209,0,56,30},
                {0,30,36,28},{36,30,36,28},{72,29,37,31},{109,29,37,31},{146,30,36,29},{182,30,36,29},{0,58,54,36},{54,60,61,35},
                {115,60,29,27},{54,95,29,25},{25,94,29,25},{265,0,27,30},{292,0,27,29},{146,59,36,28},{228,86,37,31},{45,120,20,34},
                {265,84,20,32},{25,119,20,36},{65,120,34,43},{99,120,34,43},{133,119,34,43},{256,60,33,24},{83,95,33,25},{285,94,34,24},
                {23,155,36,28},{218,30,36,30},{182,59,36,28},{218,60,38,26},{254,30,29,30},{283,30,27,30},{0,94,25,30},{116,87,39,32},
                {155,87,37,30},{192,87,36,30},{289,60,31,34},{0,203,19,41},{0,244,20,39},{0,124,23,36},{186,117,19,47},{167,117,19,47},
                {0,160,23,43},{106,248,42,34},{175,220,30,43},{79,283,46,36},{205,220,34,43},{213,164,35,26},{59,163,35,27},{94,163,36,27},
                {248,164,35,26},{99,218,36,30},{20,217,36,31},{135,218,37,30},{130,164,42,26},{23,190,42,27},{65,190,42,27},{172,164,41,26},
                {198,190,44,30},{56,217,43,31},{242,190,44,30},{129,190,28,28},{157,190,41,28},{283,161,34,29},{47,283,32,36},{20,248,46,35},
                {66,248,40,35},{20,283,27,37},{149,248,26,40},{239,220,29,38},{125,282,24,35},{286,190,21,29},{268,236,27,21},{268,220,38,16},
                {205,117,21,23},{205,140,24,24},{226,117,17,23},{243,117,19,22},{274,139,26,22},{262,117,19,22},{0,283,20,28},{107,190,22,27},
                {251,139,23,22},{281,118,22,21},{229,140,22,22}};
        return a;
    }

    /**
     * Returns a new six-byte array on each call; the static field keeps the one made at
     * initialization.
     */
    static byte[] buildPatternCodes() {
        return new byte[]{4,3,2,1,0,-1};
    }

    /**
     * Allocates 54 slots and fills 0..53. Rows come in blocks that share a size and the last two
     * values.
     */
    static short[][] buildTileRects() {
        short[][] a = new short[54][];
        // Rows 0 to 7 are 16 by 16 along second value 0x70, first values 0x20 to 0x90 in steps of
        // 0x10, each with -8, -8, half of 16 negated.
        a[0] = new short[]{0x20,0x70,0x10,0x10,-8,-8};
        a[1] = new short[]{0x30,0x70,0x10,0x10,-8,-8};
        a[2] = new short[]{0x40,0x70,0x10,0x10,-8,-8};
        a[3] = new short[]{0x50,0x70,0x10,0x10,-8,-8};
        a[4] = new short[]{0x60,0x70,0x10,0x10,-8,-8};
        a[5] = new short[]{0x70,0x70,0x10,0x10,-8,-8};
        a[6] = new short[]{0x80,0x70,0x10,0x10,-8,-8};
        a[7] = new short[]{0x90,0x70,0x10,0x10,-8,-8};
        // Rows 8 to 11 stack along the second value: 0x46 + 0x1A = 0x60, 0x60 + 0x1F = 0x7F, 0x7F
        // + 0x22 = 0xA1. pathCodes row 2 lists exactly 8 to 11.
        a[8] = new short[]{0xD0,0x46,0x1B,0x1A,-15,-0x1A};
        a[9] = new short[]{0xD0,0x60,0x1E,0x1F,-16,-0x1F};
        a[10] = new short[]{0xD0,0x7F,0x1A,0x22,-14,-0x26};
        a[11] = new short[]{0xD1,0xA1,0x16,0x1F,-13,-0x28};
        // Rows 12 to 26 form a five-by-three grid of 32 by 32 entries at first values 0 to 0x80
        // and second values 0x80, 0xA0 and 0xC0, each with -16, -16; pathCodes rows 3, 4 and 5
        // list one grid line each, 12..16, 17..21 and 22..26.
        a[12] = new short[]{0,0x80,0x20,0x20,-16,-16};
        a[13] = new short[]{0x20,0x80,0x20,0x20,-16,-16};
        a[14] = new short[]{0x40,0x80,0x20,0x20,-16,-16};
        a[15] = new short[]{0x60,0x80,0x20,0x20,-16,-16};
        a[16] = new short[]{0x80,0x80,0x20,0x20,-16,-16};
        a[17] = new short[]{0,0xA0,0x20,0x20,-16,-16};
        a[18] = new short[]{0x20,0xA0,0x20,0x20,-16,-16};
        a[19] = new short[]{0x40,0xA0,0x20,0x20,-16,-16};
        a[20] = new short[]{0x60,0xA0,0x20,0x20,-16,-16};
        a[21] = new short[]{0x80,0xA0,0x20,0x20,-16,-16};
        a[22] = new short[]{0,0xC0,0x20,0x20,-16,-16};
        a[23] = new short[]{0x20,0xC0,0x20,0x20,-16,-16};
        a[24] = new short[]{0x40,0xC0,0x20,0x20,-16,-16};
        a[25] = new short[]{0x60,0xC0,0x20,0x20,-16,-16};
        a[26] = new short[]{0x80,0xC0,0x20,0x20,-16,-16};
        // From row 27 on, the sizes and last two values differ from row to row, so each row has to
        // be edited on its own.
        a[27] = new short[]{0xAE,0x86,0x29,0x10,-22,-6};
        a[28] = new short[]{0x87,0x7C,0x26,0x19,-19,-13};
        a[29] = new short[]{0xEC,0x26,0x1C,0x26,-15,-20};
        a[30] = new short[]{0x77,0x71,0x10,0x29,-11,-21};
        a[31] = new short[]{0xED,0,0x19,0x26,-13,-18};
        a[32] = new short[]{0xCE,0x61,0x26,0x1C,-19,-14};
        a[33] = new short[]{0xD3,0x115,0x1C,0x1D,-16,-15};
        a[34] = new short[]{0xF1,0x12A,0x1F,0x12,-17,-10};
        a[35] = new short[]{240,0x116,0x20,20,-17,-12};
        a[36] = new short[]{0xE8,0x4E,0x1C,30,-15,-16};
        a[37] = new short[]{0x6C,0x1B,0x15,0x1A,-13,-13};
        a[38] = new short[]{0x4D,60,20,28,-14,-13};
        a[39] = new short[]{0x69,0,0x16,0x1B,-14,-12};
        a[40] = new short[]{0x81,0x29,0x16,0x17,-11,-11};
        a[41] = new short[]{0x7F,0,0x1A,0x15,-14,-14};
        a[42] = new short[]{0x81,0x15,0x1C,20,-16,-15};
        a[43] = new short[]{0x3D,0x59,0x1B,0x16,-16,-15};
        a[44] = new short[]{0x26,0x59,0x17,0x16,-13,-12};
        // Rows 45 to 47 are the only rows with a non-negative fifth value, 0, 0 and 2.
        a[45] = new short[]{144,0x61,0x10,0x15,0,-21};
        a[46] = new short[]{144,0x7D,30,0x1D,0,-29};
        a[47] = new short[]{0xAE,0x7E,0x25,0x21,2,-37};
        a[48] = new short[]{0x58,0x58,0x10,0x17,-20,-44};
        a[49] = new short[]{0x68,0x34,0x15,0x1C,-22,-47};
        a[50] = new short[]{0x68,0x52,0x1A,0x1D,-26,-51};
        a[51] = new short[]{130,0x40,30,0x21,-28,-51};
        a[52] = new short[]{0x81,0x74,0x13,0x13,-11,-10};
        a[53] = new short[]{0xA4,0,0x13,0x13,-11,-10};
        return a;
    }

    /**
     * Returns thirteen newly allocated lists whose values all lie in 0..53.
     */
    static byte[][] buildPathCodes() {
        // Row 9 lists 45, 46 and 47 twice each and row 12 lists 45 twice, so those values fill
        // consecutive positions; row 11 holds 53 alone.
        return new byte[][]{
                {0,1,2,3,-1},
                {4,5,6,7,-1},
                {8,9,10,11,-1},
                {12,13,14,15,16,-1},
                {17,18,19,20,21,-1},
                {22,23,24,25,26,-1},
                {27,28,29,30,31,32,-1},
                {33,34,35,36,-1},
                {37,38,39,40,41,42,43,44,-1},
                {45,45,46,46,47,47,-1},
                {48,49,50,51,-1},
                {53,-1},{45,45,46,47,-1}
        };
    }

    /**
     * Allocates 218 slots and fills 0..217 with ten-short rows. In many rows the fifth and sixth
     * values are the third and fourth halved and negated, as in row 20: 12 by 12 with -6, -6.
     */
    static short[][] buildEffectRects() {
        short[][] a = new short[218][];
        // In rows 0, 1, 20, 21, 38, 39 and 50 to 52 the seventh and eighth values equal the fifth
        // and sixth, and the ninth and tenth equal the third and fourth, here -5, -4, 0xA, 6.
        a[0] = new short[]{0x38,0x10,0xA,6,-5,-4,-5,-4,0xA,6};
        a[1] = new short[]{0x38,0x16,6,0xA,-3,-6,-3,-6,6,0xA};
        a[2] = new short[]{0x38,0,0x2E,8,-33,-4,-19,-4,0x22,8};
        a[3] = new short[]{0x38,8,0x27,8,-26,-4,-19,-4,0x22,8};
        // Rows 4 to 7 share the last four values 1, -21, 0x40, 40 while their first six differ;
        // runs like this recur, rows 8 to 16 sharing -2, -9, 0x11, 0x11.
        a[4] = new short[]{0,0,0x38,0x2D,1,-23,1,-21,0x40,40};
        a[5] = new short[]{0,0x2D,0x47,0x2F,1,-25,1,-21,0x40,40};
        a[6] = new short[]{0,0x5C,0x48,0x2F,1,-25,1,-21,0x40,40};
        a[7] = new short[]{0,0x8B,0x2F,0x23,6,-20,1,-21,0x40,40};
        a[8] = new short[]{0x75,12,0x20,0x12,-10,-9,-2,-9,0x11,0x11};
        a[9] = new short[]{0x95,9,0x1F,0x17,-9,-12,-2,-9,0x11,0x11};
        a[10] = new short[]{0x77,0x39,0x23,0x19,-13,-13,-2,-9,0x11,0x11};
        a[11] = new short[]{0x48,0x5C,0x23,0x1A,-13,-14,-2,-9,0x11,0x11};
        a[12] = new short[]{0x48,0x76,0x24,0x1A,-14,-14,-2,-9,0x11,0x11};
        a[13] = new short[]{0x77,0x52,0x27,0x19,-17,-13,-2,-9,0x11,0x11};
        a[14] = new short[]{0x47,0x29,0x2C,0x19,-22,-13,-2,-9,0x11,0x11};
        a[15] = new short[]{0x47,0x42,0x30,0x1A,-26,-14,-2,-9,0x11,0x11};
        a[16] = new short[]{0x75,30,30,0x1A,-14,-14,-2,-9,0x11,0x11};
        // Rows 17 to 19 end in four zeros, as do rows 76 to 79, 93 to 101 and 154 to 158, among
        // others.
        a[17] = new short[]{0x93,0x20,0x1C,0x19,-17,-13,0,0,0,0};
        a[18] = new short[]{0x9A,0x39,0x18,0x18,-22,-12,0,0,0,0};
        a[19] = new short[]{0x5F,12,0x16,0x18,-26,-12,0,0,0,0};
        a[20] = new short[]{0x66,0,12,12,-6,-6,-6,-6,12,12};
        a[21] = new short[]{0x72,0,12,12,-6,-6,-6,-6,12,12};
        a[22] = new short[]{0x6C,0x69,10,14,-6,-8,-6,-7,12,12};
        a[23] = new short[]{0x76,0x6B,11,13,-6,-8,-6,-7,12,12};
        a[24] = new short[]{0x81,110,14,10,-8,-5,-6,-7,12,12};
        a[25] = new short[]{0x8F,0x6D,13,11,-8,-6,-6,-7,12,12};
        a[26] = new short[]{0x6C,0x77,10,14,-5,-7,-6,-7,12,12};
        a[27] = new short[]{0x76,120,11,13,-6,-6,-6,-7,12,12};
        a[28] = new short[]{0x81,120,14,10,-7,-6,-6,-7,12,12};
        a[29] = new short[]{0x8F,120,13,11,-6,-6,-6,-7,12,12};
        a[30] = new short[]{0x5D,0x90,11,0x13,-6,-9,-6,-7,12,12};
        a[31] = new short[]{0x68,0x90,0x12,0x11,-10,-9,-6,-7,12,12};
        a[32] = new short[]{0x7A,0x92,0x13,11,-9,-7,-6,-7,12,12};
        a[33] = new short[]{0x8D,0x90,0x12,0x11,-10,-9,-6,-7,12,12};
        a[34] = new short[]{0x9F,0x90,11,0x13,-7,-11,-6,-7,12,12};
        a[35] = new short[]{170,0x92,0x12,0x11,-9,-9,-6,-7,12,12};
        a[36] = new short[]{0xBC,0x95,0x13,11,-9,-6,-6,-7,12,12};
        a[37] = new short[]{0xCF,0x92,0x12,0x11,-9,-9,-6,-7,12,12};
        a[38] = new short[]{0x42,0x10,12,0x19,-7,-16,-7,-16,12,0x19};
        a[39] = new short[]{0x4E,0x10,12,0x19,-6,-16,-6,-16,12,0x19};
        a[40] = new short[]{0x2F,0x90,0x2E,0x16,-15,-12,-15,-10,0x1F,0x13};
        a[41] = new short[]{0x2F,0xA6,0x2E,0x15,-15,-11,-15,-10,0x1F,0x13};
        // Rows 42, 43, 119 and 120 are all zeros; filling them with zero rows rather than leaving
        // null keeps every later row at its index and lets a reader take ten values from any row.
        a[42] = new short[]{0,0,0,0,0,0,0,0,0,0};
        a[43] = new short[]{0,0,0,0,0,0,0,0,0,0};
        a[44] = new short[]{0x6C,0x85,10,10,-5,-5,-4,-4,8,8};
        a[45] = new short[]{0x76,0x85,10,10,-5,-5,-4,-4,8,8};
        a[46] = new short[]{0x80,0x85,10,10,-5,-5,-4,-4,8,8};
        a[47] = new short[]{0x5D,0xA3,0x20,13,-12,-7,-12,-6,0x20,11};
        a[48] = new short[]{0x7D,0xA3,0x20,11,-12,-7,-12,-6,0x20,11};
        a[49] = new short[]{0x9D,0xA4,0x20,10,-12,-7,-12,-6,0x20,11};
        a[50] = new short[]{0x9C,0,6,6,-3,-3,-3,-3,6,6};
        a[51] = new short[]{0xA2,0,6,6,-3,-3,-3,-3,6,6};
        a[52] = new short[]{0xA8,0,6,6,-3,-3,-3,-3,6,6};
        a[53] = new short[]{0xC2,0x37,0x1E,5,-16,-3,-7,-7,12,12};
        a[54] = new short[]{0xB8,0x56,0x1C,0xD,-15,-8,-7,-7,12,12};
        a[55] = new short[]{0xCB,0x1C,0x16,0x16,-12,-12,-7,-7,12,12};
        a[56] = new short[]{0xC1,0,13,0x1C,-7,-15,-7,-7,12,12};
        a[57] = new short[]{0xBD,50,5,0x1E,-3,-16,-7,-7,12,12};
        a[58] = new short[]{180,0,13,0x1C,-8,-15,-7,-7,12,12};
        a[59] = new short[]{0xB5,0x1C,0x17,0x16,-12,-12,-7,-7,12,12};
        a[60] = new short[]{0xC2,60,0x1C,0xD,-15,-8,-7,-7,12,12};
        a[61] = new short[]{0xC2,50,0x1E,5,-16,-3,-7,-7,12,12};
        a[62] = new short[]{0xC2,0x49,0x1C,0xD,-15,-6,-7,-7,12,12};
        a[63] = new short[]{0xB9,0x70,0x16,0x16,-12,-12,-7,-7,12,12};
        a[64] = new short[]{0xCE,0,13,0x1C,-8,-15,-7,-7,12,12};
        a[65] = new short[]{0xB8,50,5,0x1E,-3,-16,-7,-7,12,12};
        a[66] = new short[]{0xDB,0,13,0x1C,-7,-15,-7,-7,12,12};
        a[67] = new short[]{0xCF,0x70,0x16,0x16,-12,-12,-7,-7,12,12};
        a[68] = new short[]{0xB8,99,0x1C,0xD,-15,-7,-7,-7,12,12};
        a[69] = new short[]{35,80,0x20,10,-14,-5,-14,-4,0x20,8};
        a[70] = new short[]{35,0x4E,0x30,15,-14,-7,-14,-4,0x20,8};
        a[71] = new short[]{35,0x5D,0x30,10,-14,-5,-14,-4,0x20,8};
        // Rows 72 to 75 share -16, -80, 0x20, 100 while the sixth value grows from -25 to -102;
        // rows 76 to 79 keep -25, -104 and end in zeros.
        a[72] = new short[]{0,0,0x24,0x19,-19,-25,-16,-80,0x20,100};
        a[73] = new short[]{0,0x19,0x29,0x58,-19,-88,-16,-80,0x20,100};
        a[74] = new short[]{0x29,0,0x30,0x62,-25,-98,-16,-80,0x20,100};
        a[75] = new short[]{0x59,0,0x30,0x5C,-25,-102,-16,-80,0x20,100};
        a[76] = new short[]{0x89,0,0x30,80,-25,-104,0,0,0,0};
        a[77] = new short[]{0xB9,0,0x30,70,-25,-104,0,0,0,0};
        a[78] = new short[]{160,0x50,0x30,0x41,-25,-104,0,0,0,0};
        a[79] = new short[]{160,0x91,0x30,0x3D,-25,-104,0,0,0,0};
        a[80] = new short[]{0x61,0x37,7,0x13,-4,-10,-6,-6,11,11};
        a[81] = new short[]{0x61,0x13,11,0x12,-6,-9,-6,-6,11,11};
        a[82] = new short[]{0x4F,0x1D,0xF,0x10,-8,-8,-6,-6,11,11};
        a[83] = new short[]{0x4F,0x12,0x12,11,-10,-5,-6,-6,11,11};
        a[84] = new short[]{0x4F,0,0x13,7,-11,-4,-6,-6,11,11};
        a[85] = new short[]{0x4F,7,0x12,11,-10,-7,-6,-6,11,11};
        a[86] = new short[]{0x4F,0x2D,0x10,0xF,-8,-9,-6,-6,11,11};
        a[87] = new short[]{0x5F,0x25,11,0x12,-6,-10,-6,-6,11,11};
        a[88] = new short[]{0x62,0,7,0x13,-4,-10,-6,-6,11,11};
        a[89] = new short[]{100,0,14,0x16,-7,-0x10,-7,-8,14,14};
        a[90] = new short[]{0x72,0,14,0x16,-7,-0x10,-7,-8,14,14};
        a[91] = new short[]{0x48,0,14,0x15,-7,-15,-7,-8,14,14};
        a[92] = new short[]{0x56,0,14,0x15,-7,-15,-7,-8,14,14};
        a[93] = new short[]{0x110,0x116,0x10,12,-9,-12,0,0,0,0};
        a[94] = new short[]{0xF1,0xB9,15,12,-9,-12,0,0,0,0};
        a[95] = new short[]{0x110,0x122,0x10,13,-9,-13,0,0,0,0};
        a[96] = new short[]{270,0xF5,0x10,12,-9,-12,0,0,0,0};
        a[97] = new short[]{270,0x101,0x10,12,-9,-12,0,0,0,0};
        a[98] = new short[]{270,0x10D,0x10,9,-9,-9,0,0,0,0};
        a[99] = new short[]{0xD3,0x132,0x10,11,-9,-11,0,0,0,0};
        a[100] = new short[]{0xE1,0xB9,0x10,10,-9,-10,0,0,0,0};
        a[101] = new short[]{0x110,0x12F,0x10,10,-9,-10,0,0,0,0};
        a[102] = new short[]{0,0x3F,0x1B,10,-14,-6,-10,-10,0x12,0x12};
        a[103] = new short[]{0,0x53,0x1B,13,-14,-7,-10,-10,0x12,0x12};
        a[104] = new short[]{0x65,0x3F,0x13,0x13,-11,-9,-10,-10,0x12,0x12};
        a[105] = new short[]{0x29,0x53,14,0x15,-8,-11,-10,-10,0x12,0x12};
        a[106] = new short[]{0x1B,0x3F,11,0x13,-6,-10,-10,-10,0x12,0x12};
        a[107] = new short[]{0x1B,0x53,14,0x15,-8,-11,-10,-10,0x12,0x12};
        a[108] = new short[]{0x52,0x3F,0x13,0x13,-10,-10,-10,-10,0x12,0x12};
        a[109] = new short[]{0,0x60,0x1B,13,-14,-7,-10,-10,0x12,0x12};
        a[110] = new short[]{0,0x49,0x1B,10,-14,-6,-10,-10,0x12,0x12};
        a[111] = new short[]{0x37,0x53,0x19,13,-13,-7,-10,-10,0x12,0x12};
        a[112] = new short[]{0x2F,0x3F,0x10,20,-9,-11,-10,-10,0x12,0x12};
        a[113] = new short[]{80,0x53,15,0x13,-8,-10,-10,-10,0x12,0x12};
        a[114] = new short[]{0x26,0x3F,9,0x13,-5,-9,-10,-10,0x12,0x12};
        a[115] = new short[]{0x5F,0x53,15,0x13,-9,-10,-10,-10,0x12,0x12};
        a[116] = new short[]{0x3F,0x3F,0x13,0x13,-11,-11,-10,-10,0x12,0x12};
        a[117] = new short[]{0x37,0x60,0x19,13,-13,-7,-10,-10,0x12,0x12};
        a[118] = new short[]{120,0x3F,20,20,-11,-11,0,0,0,0};
        a[119] = new short[]{0,0,0,0,0,0,0,0,0,0};
        a[120] = new short[]{0,0,0,0,0,0,0,0,0,0};
        a[121] = new short[]{0,71,14,10,-7,-6,-6,-6,11,11};
        a[122] = new short[]{0,81,14,10,-7,-6,-6,-6,11,11};
        a[123] = new short[]{25,77,14,11,-7,-7,-6,-6,11,11};
        a[124] = new short[]{39,77,14,11,-7,-7,-6,-6,11,11};
        a[125] = new short[]{53,71,15,12,-8,-8,-6,-6,11,11};
        a[126] = new short[]{53,83,15,12,-8,-8,-6,-6,11,11};
        a[127] = new short[]{25,88,14,12,-8,-8,-6,-6,11,11};
        a[128] = new short[]{39,88,14,12,-8,-8,-6,-6,11,11};
        a[129] = new short[]{68,76,14,14,-8,-9,-6,-6,11,11};
        a[130] = new short[]{82,76,14,14,-8,-9,-6,-6,11,11};
        a[131] = new short[]{102,46,13,14,-7,-9,-6,-6,11,11};
        a[132] = new short[]{102,60,13,14,-7,-9,-6,-6,11,11};
        a[133] = new short[]{25,62,12,15,-7,-9,-6,-6,11,11};
        a[134] = new short[]{37,62,12,15,-7,-9,-6,-6,11,11};
        a[135] = new short[]{14,71,11,14,-6,-8,-6,-6,11,11};
        a[136] = new short[]{14,85,11,14,-6,-8,-6,-6,11,11};
        a[137] = new short[]{109,26,30,5,-16,-3,-7,-7,12,12};
        a[138] = new short[]{112,13,28,13,-15,-8,-7,-7,12,12};
        a[139] = new short[]{118,81,22,22,-12,-12,-7,-7,12,12};
        a[140] = new short[]{143,31,14,28,-7,-15,-7,-7,12,12};
        a[141] = new short[]{167,59,5,30,-3,-16,-7,-7,12,12};
        a[142] = new short[]{157,31,14,28,-8,-15,-7,-7,12,12};
        a[143] = new short[]{140,59,22,22,-12,-12,-7,-7,12,12};
        a[144] = new short[]{140,13,28,13,-15,-8,-7,-7,12,12};
        a[145] = new short[]{139,26,30,5,-16,-3,-7,-7,12,12};
        a[146] = new short[]{140,0,28,13,-15,-6,-7,-7,12,12};
        a[147] = new short[]{118,59,22,22,-12,-12,-7,-7,12,12};
        a[148] = new short[]{129,31,14,28,-8,-15,-7,-7,12,12};
        a[149] = new short[]{162,59,5,30,-3,-16,-7,-7,12,12};
        a[150] = new short[]{115,31,14,28,-7,-15,-7,-7,12,12};
        a[151] = new short[]{96,76,22,22,-12,-12,-7,-7,12,12};
        a[152] = new short[]{112,0,28,13,-15,-7,-7,-7,12,12};
        // Rows 153 to 158 shrink from 11 by 11 to 3 by 3 along second values 174 and 179; among
        // them only row 153 has a non-zero tail.
        a[153] = new short[]{0,174,11,11,-6,-6,-5,-5,9,9};
        a[154] = new short[]{11,174,9,9,-5,-5,0,0,0,0};
        a[155] = new short[]{20,174,7,7,-4,-4,0,0,0,0};
        a[156] = new short[]{27,174,5,5,-3,-3,0,0,0,0};
        a[157] = new short[]{32,174,5,5,-3,-3,0,0,0,0};
        a[158] = new short[]{27,179,3,3,-2,-2,0,0,0,0};
        a[159] = new short[]{216,139,20,18,-11,-18,-10,-16,18,14};
        a[160] = new short[]{216,157,18,17,-10,-18,-10,-16,18,14};
        a[161] = new short[]{236,137,16,16,-9,-17,-10,-16,18,14};
        a[162] = new short[]{205,174,20,18,-11,-18,-10,-16,18,14};
        a[163] = new short[]{187,86,20,14,-11,-14,-10,-13,18,13};
        a[164] = new short[]{207,86,22,14,-12,-14,-10,-13,18,13};
        a[165] = new short[]{229,86,24,14,-13,-14,-10,-13,18,13};
        a[166] = new short[]{226,100,24,15,-13,-15,-10,-13,18,13};
        // Rows 167 to 172 share the tail -7, -25, 12, 25 while the fourth value grows from 10 to
        // 56 and then drops to 46.
        a[167] = new short[]{176,199,16,10,-9,-11,-7,-25,12,25};
        a[168] = new short[]{176,209,14,24,-8,-24,-7,-25,12,25};
        a[169] = new short[]{192,199,14,34,-8,-34,-7,-25,12,25};
        a[170] = new short[]{206,192,14,50,-8,-50,-7,-25,12,25};
        a[171] = new short[]{220,192,14,56,-8,-56,-7,-25,12,25};
        a[172] = new short[]{234,192,16,46,-9,-54,-7,-25,12,25};
        a[173] = new short[]{240,76,15,9,-8,-5,-4,-4,7,7};
        a[174] = new short[]{241,116,15,11,-8,-6,-4,-4,7,7};
        a[175] = new short[]{240,48,15,14,-9,-7,-4,-4,7,7};
        a[176] = new short[]{68,124,12,15,-7,-8,-4,-4,7,7};
        a[177] = new short[]{80,124,9,15,-5,-7,-4,-4,7,7};
        a[178] = new short[]{89,124,12,15,-6,-7,-4,-4,7,7};
        a[179] = new short[]{186,140,15,14,-8,-7,-4,-4,7,7};
        a[180] = new short[]{156,140,15,11,-8,-6,-4,-4,7,7};
        a[181] = new short[]{241,127,15,9,-8,-5,-4,-4,7,7};
        a[182] = new short[]{241,136,15,11,-8,-6,-4,-4,7,7};
        a[183] = new short[]{240,62,15,14,-7,-9,-4,-4,7,7};
        a[184] = new short[]{101,124,12,15,-6,-9,-4,-4,7,7};
        a[185] = new short[]{113,124,9,15,-5,-9,-4,-4,7,7};
        a[186] = new short[]{122,124,12,15,-7,-9,-4,-4,7,7};
        a[187] = new short[]{134,131,15,14,-9,-9,-4,-4,7,7};
        a[188] = new short[]{171,140,15,11,-9,-6,-4,-4,7,7};
        a[189] = new short[]{180,154,10,15,-6,-15,-4,-16,7,16};
        a[190] = new short[]{162,151,8,39,-5,-39,-4,-16,7,16};
        a[191] = new short[]{170,151,10,27,-7,-33,-4,-16,7,16};
        a[192] = new short[]{137,100,17,31,-9,-24,-8,-19,15,16};
        a[193] = new short[]{240,85,15,15,-8,-8,0,0,0,0};
        a[194] = new short[]{210,29,23,23,-12,-12,0,0,0,0};
        a[195] = new short[]{62,110,61,14,-10,-7,-7,-3,23,5};
        a[196] = new short[]{123,110,46,8,-10,-4,-7,-3,23,5};
        a[197] = new short[]{99,139,10,15,-6,-15,0,0,0,0};
        a[198] = new short[]{111,116,8,39,-5,-39,-4,-16,7,16};
        a[199] = new short[]{119,116,10,27,-7,-33,0,0,0,0};
        a[200] = new short[]{270,0,22,23,-12,-13,-4,-4,7,7};
        a[201] = new short[]{292,0,26,25,-15,-14,-4,-4,7,7};
        a[202] = new short[]{296,25,21,18,-11,-9,-4,-4,7,7};
        a[203] = new short[]{271,25,25,26,-11,-13,-4,-4,7,7};
        a[204] = new short[]{256,48,16,16,-8,-8,-3,-3,6,6};
        a[205] = new short[]{272,48,16,15,-8,-7,-3,-3,6,6};
        a[206] = new short[]{288,48,14,15,-7,-7,-3,-3,6,6};
        a[207] = new short[]{292,63,16,14,-8,-7,-3,-3,6,6};
        a[208] = new short[]{302,48,16,15,-8,-7,-3,-3,6,6};
        a[209] = new short[]{299,298,19,19,-10,-20,-10,-22,19,22};
        a[210] = new short[]{87,290,21,21,-11,-21,-10,-22,19,22};
        a[211] = new short[]{64,290,23,23,-12,-23,-10,-22,19,22};
        a[212] = new short[]{108,290,21,21,-11,-21,-10,-22,19,22};
        a[213] = new short[]{99,139,16,18,-8,-18,0,0,0,0};
        a[214] = new short[]{115,116,16,48,-8,-48,-3,-16,5,16};
        a[215] = new short[]{131,116,16,46,-8,-46,-3,-16,5,16};
        a[216] = new short[]{147,116,14,42,-7,-42,0,0,0,0};
        a[217] = new short[]{161,116,12,40,-6,-40,0,0,0,0};
        return a;
    }

    /**
     * Allocates 116 slots; each row lists shorts up to its -1, and rows hold one to twelve values.
     */
    static short[][] buildSpriteSequences() {
        short[][] a = new short[116][];
        a[0] = new short[]{0,-1};
        a[1] = new short[]{1,-1};
        a[2] = new short[]{2,3,-1};
        a[3] = new short[]{4,5,6,7,-1};
        a[4] = new short[]{8,9,10,11,12,13,14,15,16,-1};
        a[5] = new short[]{17,18,19,-1};
        a[6] = new short[]{20,0x15,-1};
        a[7] = new short[]{0x16,0x17,0x18,0x19,0x1A,0x1B,0x1C,0x1D,-1};
        a[8] = new short[]{0x1E,0x1F,0x20,0x21,0x22,0x23,0x24,0x25,-1};
        a[9] = new short[]{38,39,-1};
        a[10] = new short[]{40,41,-1};
        // Row 11 returns to 46 between 45 and the end, and row 12 returns to 48 the same way, so a
        // list can revisit a value without repeating the whole row.
        a[11] = new short[]{44,46,45,46,-1};
        a[12] = new short[]{47,48,49,48,-1};
        a[13] = new short[]{50,51,52,-1};
        a[14] = new short[]{53,-1};
        a[15] = new short[]{54,-1};
        a[16] = new short[]{55,-1};
        a[17] = new short[]{56,-1};
        a[18] = new short[]{57,-1};
        a[19] = new short[]{58,-1};
        a[20] = new short[]{59,-1};
        a[21] = new short[]{60,-1};
        a[22] = new short[]{61,-1};
        a[23] = new short[]{62,-1};
        a[24] = new short[]{63,-1};
        a[25] = new short[]{64,-1};
        a[26] = new short[]{65,-1};
        a[27] = new short[]{66,-1};
        a[28] = new short[]{67,-1};
        a[29] = new short[]{68,-1};
        a[30] = new short[]{70,0x47,-1};
        a[31] = new short[]{0x48,0x49,0x4A,0x4B,0x4C,0x4D,0x4E,0x4F,-1};
        a[32] = new short[]{0x400,-1};
        a[33] = new short[]{80,-1};
        a[34] = new short[]{0x51,-1};
        a[35] = new short[]{0x52,-1};
        a[36] = new short[]{0x53,-1};
        a[37] = new short[]{0x54,-1};
        a[38] = new short[]{0x55,-1};
        a[39] = new short[]{0x56,-1};
        a[40] = new short[]{0x57,-1};
        a[41] = new short[]{0x58,-1};
        a[42] = new short[]{0x59,90,0x5B,0x5C,-1};
        a[43] = new short[]{0x61,-1};
        // Row 44 lists 0x5E to 0x60 twice and then 0x61 to 0x63 twice.
        a[44] = new short[]{0x5E,0x5F,0x60,0x5E,0x5F,0x60,0x61,0x62,0x63,0x61,0x62,0x63,-1};
        a[45] = new short[]{100,-1};
        a[46] = new short[]{0x65,100,-1};
        a[47] = new short[]{0x66,-1};
        a[48] = new short[]{0x67,-1};
        a[49] = new short[]{0x68,-1};
        a[50] = new short[]{0x69,-1};
        a[51] = new short[]{0x6A,-1};
        a[52] = new short[]{0x6B,-1};
        a[53] = new short[]{0x6C,-1};
        a[54] = new short[]{0x6D,-1};
        a[55] = new short[]{0x6E,-1};
        a[56] = new short[]{0x6F,-1};
        a[57] = new short[]{0x70,-1};
        a[58] = new short[]{0x71,-1};
        a[59] = new short[]{0x72,-1};
        a[60] = new short[]{0x73,-1};
        a[61] = new short[]{0x74,-1};
        a[62] = new short[]{0x75,-1};
        a[63] = new short[]{0x79,-1};
        a[64] = new short[]{0x7B,-1};
        a[65] = new short[]{0x7D,-1};
        a[66] = new short[]{0x7F,-1};
        a[67] = new short[]{0x81,-1};
        a[68] = new short[]{0x83,-1};
        a[69] = new short[]{0x85,-1};
        a[70] = new short[]{0x87,-1};
        a[71] = new short[]{0x89,-1};
        a[72] = new short[]{0x8A,-1};
        a[73] = new short[]{0x8B,-1};
        a[74] = new short[]{0x8C,-1};
        a[75] = new short[]{0x8D,-1};
        a[76] = new short[]{0x8E,-1};
        a[77] = new short[]{0x8F,-1};
        a[78] = new short[]{0x90,-1};
        a[79] = new short[]{0x91,-1};
        a[80] = new short[]{0x92,-1};
        a[81] = new short[]{0x93,-1};
        a[82] = new short[]{0x94,-1};
        a[83] = new short[]{0x95,-1};
        a[84] = new short[]{0x96,-1};
        a[85] = new short[]{0x97,-1};
        a[86] = new short[]{0x98,-1};
        a[87] = new short[]{0x99,-1};
        a[88] = new short[]{0x9F,160,0xA1,0xA2,-1};
        a[89] = new short[]{0xA3,0xA4,0xA5,-1};
        a[90] = new short[]{0xA6,-1};
        a[91] = new short[]{0xA7,0xA9,0xAC,-1};
        a[92] = new short[]{0xAD,-1};
        a[93] = new short[]{0xAE,-1};
        a[94] = new short[]{0xAF,-1};
        a[95] = new short[]{0xB0,-1};
        a[96] = new short[]{0xB1,-1};
        a[97] = new short[]{0xB2,-1};
        a[98] = new short[]{0xB3,-1};
        a[99] = new short[]{0xB4,-1};
        a[100] = new short[]{0xB5,-1};
        a[101] = new short[]{0xB6,-1};
        a[102] = new short[]{0xB7,-1};
        a[103] = new short[]{0xB8,-1};
        a[104] = new short[]{0xB9,-1};
        a[105] = new short[]{0xBA,-1};
        a[106] = new short[]{0xBB,-1};
        a[107] = new short[]{0xBC,-1};
        a[108] = new short[]{0xC0,-1};
        a[109] = new short[]{0xBD,190,0xBF,-1};
        a[110] = new short[]{0xC3,196,-1};
        a[111] = new short[]{0xD5,0xD6,0xD7,0xD8,0xD9,-1};
        a[112] = new short[]{200,0xC9,0xCA,0xCB,-1};
        a[113] = new short[]{0xCC,0xCD,0xCE,0xCF,0xD0,-1};
        // Rows 114 and 115 share 0xD1 and 0xD3 and differ only in the alternating value, 0xD2
        // against 0xD4.
        a[114] = new short[]{0xD1,0xD2,0xD3,0xD2,-1};
        a[115] = new short[]{0xD1,0xD4,0xD3,0xD4,-1};
        return a;
    }

    /**
     * Allocates 16 slots of eight bytes each; every literal must stay within -128..127 for the
     * byte initializer to compile.
     */
    static byte[][] buildBulletRects() {
        byte[][] a = new byte[16][];
        // The last two values are mirrored: for k from 1 to 7, row k and row 16 - k share the
        // seventh value and negate the eighth (row 1: 0x18, -11; row 15: 0x18, 0xB), and for k
        // from 0 to 3, row k and row 8 - k negate the seventh and share the eighth (row 0: 0x1A,
        // 0; row 8: -26, 0).
        a[0] = new byte[]{0,0xD,0x1A,0xD,-6,-7,0x1A,0};
        a[1] = new byte[]{0,0x29,0x19,15,-6,-9,0x18,-11};
        a[2] = new byte[]{0x2E,0x1A,0x15,0x15,-6,-15,0x12,-19};
        a[3] = new byte[]{0x43,0,15,0x19,-6,-19,12,-25};
        a[4] = new byte[]{0x1A,0,13,0x1A,-6,-20,0,-27};
        a[5] = new byte[]{0x34,0,15,0x19,-8,-19,-12,-25};
        a[6] = new byte[]{0x19,0x1A,0x15,0x15,-14,-15,-18,-19};
        a[7] = new byte[]{0,0x1A,0x19,15,-18,-9,-24,-11};
        a[8] = new byte[]{0,0,0x1A,13,-19,-7,-26,0};
        a[9] = new byte[]{0,0x38,0x19,15,-18,-7,-24,0xB};
        a[10] = new byte[]{0x58,0x19,0x15,0x15,-14,-7,-18,0x13};
        a[11] = new byte[]{0x61,0,15,0x19,-8,-7,-12,0x19};
        a[12] = new byte[]{0x27,0,13,0x1A,-6,-7,0,0x1B};
        a[13] = new byte[]{0x52,0,15,0x19,-6,-7,12,0x19};
        a[14] = new byte[]{0x43,0x19,0x15,0x15,-6,-7,0x12,0x13};
        a[15] = new byte[]{0x19,0x2F,0x18,15,-6,-7,0x18,0xB};
        return a;
    }

    /**
     * Allocates 44 slots, all filled. Rows 0 to 4 sit side by side at first values 0, 0x16, 0x2C,
     * 66, 0x58, each rising by the width 0x16 = 22, with fifth value -11, half of 22 negated.
     */
    static short[][] buildIconRects() {
        short[][] a = new short[44][];
        a[0] = new short[]{0,0,0x16,20,-11,-20};
        a[1] = new short[]{0x16,0,0x16,20,-11,-20};
        a[2] = new short[]{0x2C,0,0x16,20,-11,-20};
        a[3] = new short[]{66,0,0x16,20,-11,-20};
        a[4] = new short[]{0x58,0,0x16,20,-11,-20};
        a[5] = new short[]{0x1B,0x42,0x20,0x1C,-16,-28};
        a[6] = new short[]{0x77,0x44,0x20,0x1D,-16,-29};
        a[7] = new short[]{0,0x42,0x1B,0x1C,-14,-28};
        a[8] = new short[]{0x6E,0x27,0x1B,0x1B,-14,-27};
        a[9] = new short[]{0x6E,0,0x17,20,-12,-20};
        a[10] = new short[]{0x3B,0x42,20,0x1C,-10,-28};
        a[11] = new short[]{0x6E,20,0x10,0x13,-10,-19};
        a[12] = new short[]{0x83,20,15,0x13,-6,-19};
        a[13] = new short[]{0x85,0,0x1C,20,-15,-20};
        a[14] = new short[]{0x31,0x2A,15,0x18,-9,-24};
        a[15] = new short[]{0x52,20,0x1C,0x16,-15,-22};
        a[16] = new short[]{0,0x5E,0x17,0x1A,-13,-19};
        a[17] = new short[]{0x2B,20,0x15,0x16,-12,-22};
        a[18] = new short[]{0,0x2A,0x18,0x18,-14,-18};
        a[19] = new short[]{0,20,0x16,0x16,-12,-16};
        a[20] = new short[]{0x92,20,10,11,-6,-11};
        // Rows 21 to 24 are 7 by 7 at first values 0x4F, 0x56, 0x5D and 100, each 7 past the one
        // before.
        a[21] = new short[]{0x4F,60,7,7,-5,-7};
        a[22] = new short[]{0x56,60,7,7,-5,-7};
        a[23] = new short[]{0x5D,60,7,7,-5,-7};
        a[24] = new short[]{100,60,7,7,-5,-7};
        a[25] = new short[]{0x9C,0x20,9,9,-6,-9};
        a[26] = new short[]{0x89,0x29,0x1D,0x1B,-14,-0x1B};
        a[27] = new short[]{0x16,20,0x15,0x16,-12,-22};
        a[28] = new short[]{0x65,0x43,0x12,30,-10,-30};
        a[29] = new short[]{0x7E,20,5,0x13,-4,-19};
        a[30] = new short[]{0x48,0x5F,15,0x17,-6,-23};
        a[31] = new short[]{0x2C,0x5E,0x1C,0x1A,-15,-26};
        a[32] = new short[]{0x40,0x2A,15,0x18,-9,-24};
        a[33] = new short[]{0x4F,0x2A,0x1C,0x12,-15,-18};
        a[34] = new short[]{0x17,0x5E,0x15,0x1A,-11,-19};
        a[35] = new short[]{0x40,20,0x12,0x16,-9,-22};
        a[36] = new short[]{0x18,0x2A,0x19,0x18,-15,-18};
        a[37] = new short[]{0x4F,0x43,0x16,0x1C,-12,-22};
        a[38] = new short[]{0x92,0x1F,10,9,-6,-9};
        // Rows 39 to 42 share first value 0x97 at second values 0x4B, 0x59, 0x44 and 0x52, so in
        // ascending second value their order is 41, 39, 42, 40.
        a[39] = new short[]{0x97,0x4B,10,7,-5,-7};
        a[40] = new short[]{0x97,0x59,10,7,-5,-7};
        a[41] = new short[]{0x97,0x44,10,7,-5,-7};
        a[42] = new short[]{0x97,0x52,10,7,-5,-7};
        a[43] = new short[]{0x9C,20,10,12,-7,-12};
        return a;
    }

    /**
     * Allocates 26 slots. Rows 0 to 7 hold one value and rows 8 to 25 pair i with i + 18, so row 8
     * gives 8 and 0x1A and row 25 gives 25 and 0x2B; together they cover 0..43 once each.
     */
    static short[][] buildTextureIndices() {
        short[][] a = new short[26][];
        a[0] = new short[]{0,-1};
        a[1] = new short[]{1,-1};
        a[2] = new short[]{2,-1};
        a[3] = new short[]{3,-1};
        a[4] = new short[]{4,-1};
        a[5] = new short[]{5,-1};
        a[6] = new short[]{6,-1};
        a[7] = new short[]{7,-1};
        a[8] = new short[]{8,0x1A,-1};
        a[9] = new short[]{9,0x1B,-1};
        a[10] = new short[]{10,0x1C,-1};
        a[11] = new short[]{11,0x1D,-1};
        a[12] = new short[]{12,0x1E,-1};
        a[13] = new short[]{13,0x1F,-1};
        a[14] = new short[]{14,0x20,-1};
        a[15] = new short[]{15,0x21,-1};
        a[16] = new short[]{16,0x22,-1};
        a[17] = new short[]{17,0x23,-1};
        a[18] = new short[]{18,0x24,-1};
        a[19] = new short[]{19,0x25,-1};
        a[20] = new short[]{20,0x26,-1};
        a[21] = new short[]{21,0x27,-1};
        a[22] = new short[]{22,0x28,-1};
        a[23] = new short[]{23,0x29,-1};
        a[24] = new short[]{24,0x2A,-1};
        a[25] = new short[]{25,0x2B,-1};
        return a;
    }
}
