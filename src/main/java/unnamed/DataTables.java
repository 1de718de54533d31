/*
 * Builds two fixed nested numeric tables once, when the interface is initialized, and exposes them
 * as the fields shortTables and byteTables. Each field is filled by its own static builder, which
 * allocates a 17-slot outer array, creates every row either by writing into a zero-filled array or
 * by an array literal, and stores each group of rows in a numbered slot. The two builders share no
 * state and neither reads the other's output, so their textual order only fixes which field is
 * initialized first. Several slots in each table hold a lone one-element row of zero instead of
 * real rows.
 */
package unnamed;

/**
 * Declares only constant fields and static methods and has no abstract methods, so implementing it
 * adds no obligations. The fields are implicitly public, static and final.
 */
public interface DataTables {
    /**
     * Assigned once from the builder below. The field is final, but the arrays it refers to are
     * not, so writing to any element changes it for every other reader of this field.
     */
    short[][][] shortTables = createShortTables();

    /**
     * Builds a new tree on every call, so a second call returns arrays that are independent of the
     * shortTables field. The body is a straight run of assignments with no branches or loops. A
     * new Java short array starts as all zeros, so any index the code never writes reads as 0;
     * that is how rows leave indices 0, 1, 6 and 7 empty without writing them.
     */
    static short[][][] createShortTables() {
        // Seventeen group slots, numbered 0 to 16. The slot position is the only key, so moving a
        // block of rows to another slot changes which index a reader finds it under.
        short[][][] shortTables = new short[17][][];
        // Group 0 is the only real group whose rows have 14 entries; the other real groups use 13.
        // Across its 81 rows, indices 2 and 3 are always positive and indices 4 and 5 always
        // negative. Index 0 reaches 273 and index 1 reaches 290, and index 13 is either -1 or one
        // of the values 68 to 80.
        short[][] tmp0 = new short[81][];
        // Rows 0 to 5 and 15 to 17 form a chain on index 0: each row's index 0 equals the previous
        // row's index 0 plus that row's index 2. This gives 0+20=20, 20+26=46, 46+22=68, 68+21=89
        // and 89+25=114. Changing index 2 in one of these rows puts every later index 0 in the
        // chain out of step unless those are shifted by the same amount.
        short[] tmp1 = new short[14];

        tmp1[2] = 20;
        tmp1[3] = 40;
        tmp1[4] = -9;
        tmp1[5] = -40;
        // Indices 8 to 12 read 1, -9, -38, 17, 38 here and keep those exact values in rows 0 to 5,
        // 11 to 17 and 42 to 53. Wherever this group sets index 9, it also sets index 8 to 1.
        tmp1[8] = 1;
        tmp1[9] = -9;
        tmp1[10] = -38;
        tmp1[11] = 17;
        tmp1[12] = 38;
        // Index 13 takes 68 to 77 in rows 0 to 9 and 78 to 80 in rows 15 to 17, rising by one per
        // row. These thirteen values are exactly the positions of rows 68 to 80 at the end of this
        // group, and every other row sets -1.
        tmp1[13] = 68;
        tmp0[0] = tmp1;
        short[] tmp3 = new short[14];

        tmp3[0] = 20;
        tmp3[2] = 26;
        tmp3[3] = 39;
        tmp3[4] = -13;
        tmp3[5] = -39;
        tmp3[8] = 1;
        tmp3[9] = -9;
        tmp3[10] = -38;
        tmp3[11] = 17;
        tmp3[12] = 38;
        tmp3[13] = 69;
        tmp0[1] = tmp3;
        short[] tmp5 = new short[14];

        tmp5[0] = 46;
        tmp5[2] = 22;
        tmp5[3] = 38;
        tmp5[4] = -8;
        tmp5[5] = -38;
        tmp5[8] = 1;
        tmp5[9] = -9;
        tmp5[10] = -38;
        tmp5[11] = 17;
        tmp5[12] = 38;
        tmp5[13] = 70;
        tmp0[2] = tmp5;
        short[] tmp7 = new short[14];

        tmp7[0] = 68;
        tmp7[2] = 21;
        tmp7[3] = 40;
        tmp7[4] = -9;
        tmp7[5] = -40;
        tmp7[8] = 1;
        tmp7[9] = -9;
        tmp7[10] = -38;
        tmp7[11] = 17;
        tmp7[12] = 38;
        tmp7[13] = 71;
        tmp0[3] = tmp7;
        short[] tmp9 = new short[14];

        tmp9[0] = 89;
        tmp9[2] = 25;
        tmp9[3] = 39;
        tmp9[4] = -13;
        tmp9[5] = -39;
        tmp9[8] = 1;
        tmp9[9] = -9;
        tmp9[10] = -38;
        tmp9[11] = 17;
        tmp9[12] = 38;
        tmp9[13] = 72;
        tmp0[4] = tmp9;
        short[] tmp11 = new short[14];

        tmp11[0] = 114;
        tmp11[2] = 19;
        tmp11[3] = 38;
        tmp11[4] = -8;
        tmp11[5] = -38;
        tmp11[8] = 1;
        tmp11[9] = -9;
        tmp11[10] = -38;
        tmp11[11] = 17;
        tmp11[12] = 38;
        tmp11[13] = 73;
        tmp0[5] = tmp11;
        short[] tmp13 = new short[14];

        // Row 6 starts a second chain with index 0 left at zero and index 1 set to 81. Rows 7 to
        // 10 then take index 0 as 24, 53, 82 and 111, each the previous index 0 plus the previous
        // index 2 (0+24, 24+29, 53+29, 82+29).
        tmp13[1] = 81;
        tmp13[2] = 24;
        tmp13[3] = 32;
        tmp13[4] = -12;
        tmp13[5] = -32;
        tmp13[8] = 1;
        tmp13[9] = -9;
        // Indices 10 and 12 are -32 and 32 here instead of -38 and 38. In rows 7 to 9, indices 10
        // and 12 also differ in size from each other (-42/38, -43/30, -45/28).
        tmp13[10] = -32;
        tmp13[11] = 17;
        tmp13[12] = 32;
        tmp13[13] = 74;
        tmp0[6] = tmp13;
        short[] tmp15 = new short[14];

        tmp15[0] = 24;
        tmp15[1] = 79;
        tmp15[2] = 29;
        tmp15[3] = 44;
        tmp15[4] = -14;
        tmp15[5] = -44;
        tmp15[8] = 1;
        tmp15[9] = -9;
        tmp15[10] = -42;
        tmp15[11] = 17;
        tmp15[12] = 38;
        tmp15[13] = 75;
        tmp0[7] = tmp15;
        short[] tmp17 = new short[14];

        tmp17[0] = 53;
        tmp17[1] = 82;
        tmp17[2] = 29;
        tmp17[3] = 35;
        tmp17[4] = -14;
        tmp17[5] = -45;
        tmp17[8] = 1;
        tmp17[9] = -9;
        tmp17[10] = -43;
        tmp17[11] = 17;
        tmp17[12] = 30;
        tmp17[13] = 76;
        tmp0[8] = tmp17;
        short[] tmp19 = new short[14];

        tmp19[0] = 82;
        tmp19[1] = 80;
        tmp19[2] = 29;
        tmp19[3] = 33;
        tmp19[4] = -14;
        tmp19[5] = -47;
        tmp19[8] = 1;
        tmp19[9] = -9;
        tmp19[10] = -45;
        tmp19[11] = 17;
        tmp19[12] = 28;
        tmp19[13] = 77;
        tmp0[9] = tmp19;
        short[] tmp21 = new short[14];

        tmp21[0] = 111;
        tmp21[1] = 77;
        tmp21[2] = 29;
        tmp21[3] = 26;
        tmp21[4] = -15;
        tmp21[5] = -26;
        tmp21[8] = 1;
        tmp21[9] = -9;
        tmp21[10] = -26;
        tmp21[11] = 17;
        tmp21[12] = 26;
        // Row 10 is the first row to set index 13 to -1. Rows 11 to 14 and every row from 18
        // onward keep that value.
        tmp21[13] = -1;
        tmp0[10] = tmp21;
        short[] tmp23 = new short[14];

        // Rows 11 to 14 chain index 0 by index 2 in the same way: 0, then 0+35=35, 35+40=75 and
        // 75+33=108. Index 1 stays between 103 and 123 in these rows.
        tmp23[1] = 123;
        tmp23[2] = 35;
        tmp23[3] = 36;
        tmp23[4] = -18;
        tmp23[5] = -36;
        // Rows 11 to 14 are the first rows in the group to fill indices 6 and 7, all with 13 and
        // -37. Rows that leave these two indices unset read 0 at both.
        tmp23[6] = 13;
        tmp23[7] = -37;
        tmp23[8] = 1;
        tmp23[9] = -9;
        tmp23[10] = -38;
        tmp23[11] = 17;
        tmp23[12] = 38;
        tmp23[13] = -1;
        tmp0[11] = tmp23;
        short[] tmp25 = new short[14];

        tmp25[0] = 35;
        tmp25[1] = 123;
        tmp25[2] = 40;
        tmp25[3] = 37;
        tmp25[4] = -18;
        tmp25[5] = -37;
        tmp25[6] = 13;
        tmp25[7] = -37;
        tmp25[8] = 1;
        tmp25[9] = -9;
        tmp25[10] = -38;
        tmp25[11] = 17;
        tmp25[12] = 38;
        tmp25[13] = -1;
        tmp0[12] = tmp25;
        short[] tmp27 = new short[14];

        tmp27[0] = 75;
        tmp27[1] = 113;
        tmp27[2] = 33;
        tmp27[3] = 36;
        tmp27[4] = -21;
        tmp27[5] = -36;
        tmp27[6] = 13;
        tmp27[7] = -37;
        tmp27[8] = 1;
        tmp27[9] = -9;
        tmp27[10] = -38;
        tmp27[11] = 17;
        tmp27[12] = 38;
        tmp27[13] = -1;
        tmp0[13] = tmp27;
        short[] tmp29 = new short[14];

        tmp29[0] = 108;
        tmp29[1] = 103;
        tmp29[2] = 35;
        tmp29[3] = 35;
        tmp29[4] = -20;
        tmp29[5] = -35;
        tmp29[6] = 13;
        tmp29[7] = -37;
        tmp29[8] = 1;
        tmp29[9] = -9;
        tmp29[10] = -38;
        tmp29[11] = 17;
        tmp29[12] = 38;
        tmp29[13] = -1;
        tmp0[14] = tmp29;
        short[] tmp31 = new short[14];

        // Row 15 takes index 0 as 133, which is row 5's 114 plus row 5's index 2 of 19. This
        // resumes the chain that rows 6 to 14 interrupt, and rows 16 and 17 follow with 133+27=160
        // and 160+26=186.
        tmp31[0] = 133;
        tmp31[2] = 27;
        tmp31[3] = 37;
        tmp31[4] = -15;
        tmp31[5] = -37;
        tmp31[8] = 1;
        tmp31[9] = -9;
        tmp31[10] = -38;
        tmp31[11] = 17;
        tmp31[12] = 38;
        tmp31[13] = 78;
        tmp0[15] = tmp31;
        short[] tmp33 = new short[14];

        tmp33[0] = 160;
        tmp33[2] = 26;
        tmp33[3] = 36;
        tmp33[4] = -15;
        tmp33[5] = -36;
        tmp33[8] = 1;
        tmp33[9] = -9;
        tmp33[10] = -38;
        tmp33[11] = 17;
        tmp33[12] = 38;
        tmp33[13] = 79;
        tmp0[16] = tmp33;
        short[] tmp35 = new short[14];

        tmp35[0] = 186;
        // Row 17 is the only row of this chain run that sets index 1, giving it the value 1. The
        // other rows in the run leave index 1 at 0.
        tmp35[1] = 1;
        tmp35[2] = 24;
        tmp35[3] = 35;
        tmp35[4] = -14;
        tmp35[5] = -35;
        tmp35[8] = 1;
        tmp35[9] = -9;
        tmp35[10] = -38;
        tmp35[11] = 17;
        tmp35[12] = 38;
        tmp35[13] = 80;
        tmp0[17] = tmp35;
        short[] tmp37 = new short[14];

        // Rows 18 to 20 set index 0 to 117, 120 and 73, which do not follow the index 2 chain
        // (117+47 is 164, not 120). All three share 1, -17, -16, 33, 16 at indices 8 to 12.
        tmp37[0] = 117;
        tmp37[1] = 253;
        tmp37[2] = 47;
        tmp37[3] = 15;
        tmp37[4] = -25;
        tmp37[5] = -15;
        tmp37[8] = 1;
        tmp37[9] = -17;
        tmp37[10] = -16;
        tmp37[11] = 33;
        tmp37[12] = 16;
        tmp37[13] = -1;
        tmp0[18] = tmp37;
        short[] tmp39 = new short[14];

        tmp39[0] = 120;
        tmp39[1] = 237;
        tmp39[2] = 41;
        tmp39[3] = 16;
        tmp39[4] = -21;
        tmp39[5] = -16;
        tmp39[8] = 1;
        tmp39[9] = -17;
        tmp39[10] = -16;
        tmp39[11] = 33;
        tmp39[12] = 16;
        tmp39[13] = -1;
        tmp0[19] = tmp39;
        short[] tmp41 = new short[14];

        tmp41[0] = 73;
        tmp41[1] = 256;
        tmp41[2] = 44;
        tmp41[3] = 16;
        tmp41[4] = -23;
        tmp41[5] = -16;
        tmp41[8] = 1;
        tmp41[9] = -17;
        tmp41[10] = -16;
        tmp41[11] = 33;
        tmp41[12] = 16;
        tmp41[13] = -1;
        tmp0[20] = tmp41;
        short[] tmp43 = new short[14];

        // Rows 21 to 24 chain index 0 in steps of 41 (0, 41, 82, 123), and each step equals the
        // previous row's index 2. They all fill indices 6 and 7 with 12 and -28 and share -17,
        // -23, 33, 23 at indices 9 to 12.
        tmp43[1] = 159;
        tmp43[2] = 41;
        tmp43[3] = 24;
        tmp43[4] = -20;
        tmp43[5] = -24;
        tmp43[6] = 12;
        tmp43[7] = -28;
        tmp43[8] = 1;
        tmp43[9] = -17;
        tmp43[10] = -23;
        tmp43[11] = 33;
        tmp43[12] = 23;
        tmp43[13] = -1;
        tmp0[21] = tmp43;
        short[] tmp45 = new short[14];

        tmp45[0] = 41;
        tmp45[1] = 160;
        tmp45[2] = 41;
        tmp45[3] = 27;
        tmp45[4] = -21;
        tmp45[5] = -27;
        tmp45[6] = 12;
        tmp45[7] = -28;
        tmp45[8] = 1;
        tmp45[9] = -17;
        tmp45[10] = -23;
        tmp45[11] = 33;
        tmp45[12] = 23;
        tmp45[13] = -1;
        tmp0[22] = tmp45;
        short[] tmp47 = new short[14];

        tmp47[0] = 82;
        tmp47[1] = 149;
        tmp47[2] = 41;
        tmp47[3] = 33;
        tmp47[4] = -21;
        tmp47[5] = -33;
        tmp47[6] = 12;
        tmp47[7] = -28;
        tmp47[8] = 1;
        tmp47[9] = -17;
        tmp47[10] = -23;
        tmp47[11] = 33;
        tmp47[12] = 23;
        tmp47[13] = -1;
        tmp0[23] = tmp47;
        short[] tmp49 = new short[14];

        tmp49[0] = 123;
        tmp49[1] = 138;
        tmp49[2] = 41;
        tmp49[3] = 37;
        tmp49[4] = -21;
        tmp49[5] = -37;
        tmp49[6] = 12;
        tmp49[7] = -28;
        tmp49[8] = 1;
        tmp49[9] = -17;
        tmp49[10] = -23;
        tmp49[11] = 33;
        tmp49[12] = 23;
        tmp49[13] = -1;
        tmp0[24] = tmp49;
        short[] tmp51 = new short[14];

        // Rows 25 to 28 chain index 0 as 0, 24, 53 and 96, adding the previous index 2 of 24, 29
        // and 43. They share -13, -34, 21, 34 at indices 9 to 12.
        tmp51[1] = 183;
        tmp51[2] = 24;
        tmp51[3] = 33;
        tmp51[4] = -11;
        tmp51[5] = -33;
        tmp51[8] = 1;
        tmp51[9] = -13;
        tmp51[10] = -34;
        tmp51[11] = 21;
        tmp51[12] = 34;
        tmp51[13] = -1;
        tmp0[25] = tmp51;
        short[] tmp53 = new short[14];

        tmp53[0] = 24;
        tmp53[1] = 187;
        tmp53[2] = 29;
        tmp53[3] = 32;
        tmp53[4] = -17;
        tmp53[5] = -32;
        tmp53[8] = 1;
        tmp53[9] = -13;
        tmp53[10] = -34;
        tmp53[11] = 21;
        tmp53[12] = 34;
        tmp53[13] = -1;
        tmp0[26] = tmp53;
        short[] tmp55 = new short[14];

        tmp55[0] = 53;
        tmp55[1] = 187;
        tmp55[2] = 43;
        tmp55[3] = 32;
        tmp55[4] = -32;
        tmp55[5] = -32;
        tmp55[8] = 1;
        tmp55[9] = -13;
        tmp55[10] = -34;
        tmp55[11] = 21;
        tmp55[12] = 34;
        tmp55[13] = -1;
        tmp0[27] = tmp55;
        short[] tmp57 = new short[14];

        tmp57[0] = 96;
        tmp57[1] = 182;
        tmp57[2] = 46;
        tmp57[3] = 34;
        tmp57[4] = -35;
        tmp57[5] = -34;
        tmp57[8] = 1;
        tmp57[9] = -13;
        tmp57[10] = -34;
        tmp57[11] = 21;
        tmp57[12] = 34;
        tmp57[13] = -1;
        tmp0[28] = tmp57;
        short[] tmp59 = new short[14];

        // Rows 29 to 41 set only indices 0 to 5 and 13, so indices 6 to 12 keep their zero
        // default, including index 8. Rows 29 to 32 share index 1 of 219 and chain index 0 as 0,
        // 26, 53 and 80 (0+26, 26+27, 53+27).
        tmp59[1] = 219;
        tmp59[2] = 26;
        tmp59[3] = 37;
        tmp59[4] = -16;
        tmp59[5] = -37;
        tmp59[13] = -1;
        tmp0[29] = tmp59;
        short[] tmp61 = new short[14];

        tmp61[0] = 26;
        tmp61[1] = 219;
        tmp61[2] = 27;
        tmp61[3] = 34;
        tmp61[4] = -15;
        tmp61[5] = -34;
        tmp61[13] = -1;
        tmp0[30] = tmp61;
        short[] tmp63 = new short[14];

        tmp63[0] = 53;
        tmp63[1] = 219;
        tmp63[2] = 27;
        tmp63[3] = 31;
        tmp63[4] = -15;
        tmp63[5] = -31;
        tmp63[13] = -1;
        tmp0[31] = tmp63;
        short[] tmp65 = new short[14];

        tmp65[0] = 80;
        tmp65[1] = 219;
        tmp65[2] = 29;
        tmp65[3] = 18;
        tmp65[4] = -15;
        tmp65[5] = -18;
        tmp65[13] = -1;
        tmp0[32] = tmp65;
        short[] tmp67 = new short[14];

        // Rows 33 to 36 give index 1 as 256, 253, 237 and 216 while index 0 rises 0, 36, 80, 109.
        // Only the first step equals the previous index 2. Index 5 is not minus index 3 in rows 33
        // and 35 (34/-38 and 19/-28).
        tmp67[1] = 256;
        tmp67[2] = 36;
        tmp67[3] = 34;
        tmp67[4] = -22;
        tmp67[5] = -38;
        tmp67[13] = -1;
        tmp0[33] = tmp67;
        short[] tmp69 = new short[14];

        tmp69[0] = 36;
        tmp69[1] = 253;
        tmp69[2] = 37;
        tmp69[3] = 33;
        tmp69[4] = -22;
        tmp69[5] = -37;
        tmp69[13] = -1;
        tmp0[34] = tmp69;
        short[] tmp71 = new short[14];

        tmp71[0] = 80;
        tmp71[1] = 237;
        tmp71[2] = 40;
        tmp71[3] = 19;
        tmp71[4] = -21;
        tmp71[5] = -28;
        tmp71[13] = -1;
        tmp0[35] = tmp71;
        short[] tmp73 = new short[14];

        tmp73[0] = 109;
        tmp73[1] = 216;
        tmp73[2] = 45;
        tmp73[3] = 15;
        tmp73[4] = -23;
        tmp73[5] = -15;
        tmp73[13] = -1;
        tmp0[36] = tmp73;
        short[] tmp75 = new short[14];

        // Rows 37 to 41 carry some of the largest index 0 values before row 61. Rows 40 and 41
        // share index 0 of 197 and differ in index 1 (193 and 220) and in indices 3 and 5.
        tmp75[0] = 164;
        tmp75[1] = 155;
        tmp75[2] = 30;
        tmp75[3] = 43;
        tmp75[4] = -14;
        tmp75[5] = -44;
        tmp75[13] = -1;
        tmp0[37] = tmp75;
        short[] tmp77 = new short[14];

        tmp77[0] = 194;
        tmp77[1] = 154;
        tmp77[2] = 29;
        tmp77[3] = 39;
        tmp77[4] = -15;
        tmp77[5] = -40;
        tmp77[13] = -1;
        tmp0[38] = tmp77;
        short[] tmp79 = new short[14];

        tmp79[0] = 223;
        tmp79[1] = 154;
        tmp79[2] = 28;
        tmp79[3] = 31;
        tmp79[4] = -15;
        tmp79[5] = -32;
        tmp79[13] = -1;
        tmp0[39] = tmp79;
        short[] tmp81 = new short[14];

        tmp81[0] = 197;
        tmp81[1] = 193;
        tmp81[2] = 28;
        tmp81[3] = 27;
        tmp81[4] = -15;
        tmp81[5] = -28;
        tmp81[13] = -1;
        tmp0[40] = tmp81;
        short[] tmp83 = new short[14];

        tmp83[0] = 197;
        tmp83[1] = 220;
        tmp83[2] = 28;
        tmp83[3] = 18;
        tmp83[4] = -15;
        tmp83[5] = -19;
        tmp83[13] = -1;
        tmp0[41] = tmp83;
        short[] tmp85 = new short[14];

        // Rows 42 to 49 return to 1, -9, -38, 17, 38 at indices 8 to 12. In rows 44 to 46, index 1
        // is 77, 78 and 79 while index 0 rises 140, 170, 202. In rows 47 to 49, index 1 is 116,
        // 116 and 117 while index 0 rises 153, 183, 216.
        tmp85[0] = 154;
        tmp85[1] = 198;
        tmp85[2] = 43;
        tmp85[3] = 41;
        tmp85[4] = -21;
        tmp85[5] = -42;
        tmp85[8] = 1;
        tmp85[9] = -9;
        tmp85[10] = -38;
        tmp85[11] = 17;
        tmp85[12] = 38;
        tmp85[13] = -1;
        tmp0[42] = tmp85;
        short[] tmp87 = new short[14];

        tmp87[0] = 165;
        tmp87[1] = 36;
        tmp87[2] = 43;
        tmp87[3] = 41;
        tmp87[4] = -21;
        tmp87[5] = -42;
        tmp87[8] = 1;
        tmp87[9] = -9;
        tmp87[10] = -38;
        tmp87[11] = 17;
        tmp87[12] = 38;
        tmp87[13] = -1;
        tmp0[43] = tmp87;
        short[] tmp89 = new short[14];

        tmp89[0] = 140;
        tmp89[1] = 77;
        tmp89[2] = 30;
        tmp89[3] = 39;
        tmp89[4] = -18;
        tmp89[5] = -39;
        tmp89[8] = 1;
        tmp89[9] = -9;
        tmp89[10] = -38;
        tmp89[11] = 17;
        tmp89[12] = 38;
        tmp89[13] = -1;
        tmp0[44] = tmp89;
        short[] tmp91 = new short[14];

        tmp91[0] = 170;
        tmp91[1] = 78;
        tmp91[2] = 32;
        tmp91[3] = 38;
        tmp91[4] = -20;
        tmp91[5] = -38;
        tmp91[8] = 1;
        tmp91[9] = -9;
        tmp91[10] = -38;
        tmp91[11] = 17;
        tmp91[12] = 38;
        tmp91[13] = -1;
        tmp0[45] = tmp91;
        short[] tmp93 = new short[14];

        tmp93[0] = 202;
        tmp93[1] = 79;
        tmp93[2] = 30;
        tmp93[3] = 37;
        tmp93[4] = -18;
        tmp93[5] = -37;
        tmp93[8] = 1;
        tmp93[9] = -9;
        tmp93[10] = -38;
        tmp93[11] = 17;
        tmp93[12] = 38;
        tmp93[13] = -1;
        tmp0[46] = tmp93;
        short[] tmp95 = new short[14];

        tmp95[0] = 153;
        tmp95[1] = 116;
        tmp95[2] = 30;
        tmp95[3] = 39;
        tmp95[4] = -19;
        tmp95[5] = -39;
        tmp95[8] = 1;
        tmp95[9] = -9;
        tmp95[10] = -38;
        tmp95[11] = 17;
        tmp95[12] = 38;
        tmp95[13] = -1;
        tmp0[47] = tmp95;
        short[] tmp97 = new short[14];

        tmp97[0] = 183;
        tmp97[1] = 116;
        tmp97[2] = 33;
        tmp97[3] = 38;
        tmp97[4] = -21;
        tmp97[5] = -38;
        tmp97[8] = 1;
        tmp97[9] = -9;
        tmp97[10] = -38;
        tmp97[11] = 17;
        tmp97[12] = 38;
        tmp97[13] = -1;
        tmp0[48] = tmp97;
        short[] tmp99 = new short[14];

        tmp99[0] = 216;
        tmp99[1] = 117;
        tmp99[2] = 30;
        tmp99[3] = 37;
        tmp99[4] = -19;
        tmp99[5] = -37;
        tmp99[8] = 1;
        tmp99[9] = -9;
        tmp99[10] = -38;
        tmp99[11] = 17;
        tmp99[12] = 38;
        tmp99[13] = -1;
        tmp0[49] = tmp99;
        short[] tmp101 = new short[14];

        tmp101[0] = 164;
        tmp101[1] = 239;
        tmp101[2] = 31;
        tmp101[3] = 38;
        tmp101[4] = -12;
        tmp101[5] = -38;
        // Rows 50 to 53 are the only rows in this group that set indices 6 and 7 to -24 and -29.
        // Rows 50 to 52 share index 1 of 239, while row 53 uses 201.
        tmp101[6] = -24;
        tmp101[7] = -29;
        tmp101[8] = 1;
        tmp101[9] = -9;
        tmp101[10] = -38;
        tmp101[11] = 17;
        tmp101[12] = 38;
        tmp101[13] = -1;
        tmp0[50] = tmp101;
        short[] tmp103 = new short[14];

        tmp103[0] = 195;
        tmp103[1] = 239;
        tmp103[2] = 38;
        tmp103[3] = 38;
        tmp103[4] = -24;
        tmp103[5] = -38;
        tmp103[6] = -24;
        tmp103[7] = -29;
        tmp103[8] = 1;
        tmp103[9] = -9;
        tmp103[10] = -38;
        tmp103[11] = 17;
        tmp103[12] = 38;
        tmp103[13] = -1;
        tmp0[51] = tmp103;
        short[] tmp105 = new short[14];

        tmp105[0] = 233;
        tmp105[1] = 239;
        tmp105[2] = 37;
        tmp105[3] = 38;
        tmp105[4] = -23;
        tmp105[5] = -38;
        tmp105[6] = -24;
        tmp105[7] = -29;
        tmp105[8] = 1;
        tmp105[9] = -9;
        tmp105[10] = -38;
        tmp105[11] = 17;
        tmp105[12] = 38;
        tmp105[13] = -1;
        tmp0[52] = tmp105;
        short[] tmp107 = new short[14];

        tmp107[0] = 225;
        tmp107[1] = 201;
        tmp107[2] = 34;
        tmp107[3] = 38;
        tmp107[4] = -20;
        tmp107[5] = -38;
        tmp107[6] = -24;
        tmp107[7] = -29;
        tmp107[8] = 1;
        tmp107[9] = -9;
        tmp107[10] = -38;
        tmp107[11] = 17;
        tmp107[12] = 38;
        tmp107[13] = -1;
        tmp0[53] = tmp107;
        short[] tmp109 = new short[14];

        tmp109[0] = 117;
        // Rows 54 to 57 switch indices 9 to 12 to -16, -38, 23, 38. Their index 1 values, 272,
        // 282, 286 and 290, are the largest in the group. Values above 127 like these could not be
        // stored in a byte row. Row 57 leaves index 0 at 0.
        tmp109[1] = 272;
        tmp109[2] = 41;
        tmp109[3] = 48;
        tmp109[4] = -23;
        tmp109[5] = -48;
        tmp109[8] = 1;
        tmp109[9] = -16;
        tmp109[10] = -38;
        tmp109[11] = 23;
        tmp109[12] = 38;
        tmp109[13] = -1;
        tmp0[54] = tmp109;
        short[] tmp111 = new short[14];

        tmp111[0] = 158;
        tmp111[1] = 282;
        tmp111[2] = 53;
        tmp111[3] = 38;
        tmp111[4] = -24;
        tmp111[5] = -38;
        tmp111[8] = 1;
        tmp111[9] = -16;
        tmp111[10] = -38;
        tmp111[11] = 23;
        tmp111[12] = 38;
        tmp111[13] = -1;
        tmp0[55] = tmp111;
        short[] tmp113 = new short[14];

        tmp113[0] = 62;
        tmp113[1] = 286;
        tmp113[2] = 55;
        tmp113[3] = 34;
        tmp113[4] = -42;
        tmp113[5] = -34;
        tmp113[8] = 1;
        tmp113[9] = -16;
        tmp113[10] = -38;
        tmp113[11] = 23;
        tmp113[12] = 38;
        tmp113[13] = -1;
        tmp0[56] = tmp113;
        short[] tmp115 = new short[14];

        tmp115[1] = 290;
        tmp115[2] = 62;
        tmp115[3] = 30;
        tmp115[4] = -49;
        tmp115[5] = -30;
        tmp115[8] = 1;
        tmp115[9] = -16;
        tmp115[10] = -38;
        tmp115[11] = 23;
        tmp115[12] = 38;
        tmp115[13] = -1;
        tmp0[57] = tmp115;
        short[] tmp117 = new short[14];

        // Rows 58 to 63 use -8, -38, 25, 38 at indices 9 to 12. Index 1 is 38 to 40 in these rows
        // except in rows 61 and 62, which have 119 and 167. Row 59's index 4 of -5 is the smallest
        // in size anywhere in the group.
        tmp117[1] = 40;
        tmp117[2] = 37;
        tmp117[3] = 36;
        tmp117[4] = -14;
        tmp117[5] = -39;
        tmp117[8] = 1;
        tmp117[9] = -8;
        tmp117[10] = -38;
        tmp117[11] = 25;
        tmp117[12] = 38;
        tmp117[13] = -1;
        tmp0[58] = tmp117;
        short[] tmp119 = new short[14];

        tmp119[0] = 37;
        tmp119[1] = 40;
        tmp119[2] = 26;
        tmp119[3] = 37;
        tmp119[4] = -5;
        tmp119[5] = -38;
        tmp119[8] = 1;
        tmp119[9] = -8;
        tmp119[10] = -38;
        tmp119[11] = 25;
        tmp119[12] = 38;
        tmp119[13] = -1;
        tmp0[59] = tmp119;
        short[] tmp121 = new short[14];

        tmp121[0] = 109;
        tmp121[1] = 38;
        tmp121[2] = 38;
        tmp121[3] = 38;
        tmp121[4] = -17;
        tmp121[5] = -38;
        tmp121[8] = 1;
        tmp121[9] = -8;
        tmp121[10] = -38;
        tmp121[11] = 25;
        tmp121[12] = 38;
        tmp121[13] = -1;
        tmp0[60] = tmp121;
        short[] tmp123 = new short[14];

        tmp123[0] = 258;
        tmp123[1] = 119;
        tmp123[2] = 42;
        tmp123[3] = 48;
        tmp123[4] = -20;
        tmp123[5] = -48;
        tmp123[8] = 1;
        tmp123[9] = -8;
        tmp123[10] = -38;
        tmp123[11] = 25;
        tmp123[12] = 38;
        tmp123[13] = -1;
        tmp0[61] = tmp123;
        short[] tmp125 = new short[14];

        tmp125[0] = 256;
        tmp125[1] = 167;
        tmp125[2] = 44;
        tmp125[3] = 43;
        tmp125[4] = -24;
        tmp125[5] = -43;
        tmp125[8] = 1;
        tmp125[9] = -8;
        tmp125[10] = -38;
        tmp125[11] = 25;
        tmp125[12] = 38;
        tmp125[13] = -1;
        tmp0[62] = tmp125;
        short[] tmp127 = new short[14];

        tmp127[0] = 63;
        tmp127[1] = 40;
        tmp127[2] = 46;
        tmp127[3] = 38;
        tmp127[4] = -25;
        tmp127[5] = -38;
        tmp127[8] = 1;
        tmp127[9] = -8;
        tmp127[10] = -38;
        tmp127[11] = 25;
        tmp127[12] = 38;
        tmp127[13] = -1;
        tmp0[63] = tmp127;
        short[] tmp129 = new short[14];

        // Rows 64 to 67 use -6, -36, 17, 36 at indices 9 to 12. Rows 64 to 66 each set indices 6
        // and 7 differently (-11/-9, -11/-51, 8/-57), and row 67 leaves both at 0.
        tmp129[0] = 269;
        tmp129[1] = 210;
        tmp129[2] = 24;
        tmp129[3] = 35;
        tmp129[4] = -9;
        tmp129[5] = -35;
        tmp129[6] = -11;
        tmp129[7] = -9;
        tmp129[8] = 1;
        tmp129[9] = -6;
        tmp129[10] = -36;
        tmp129[11] = 17;
        tmp129[12] = 36;
        tmp129[13] = -1;
        tmp0[64] = tmp129;
        short[] tmp131 = new short[14];

        tmp131[0] = 260;
        tmp131[1] = 79;
        tmp131[2] = 25;
        tmp131[3] = 40;
        tmp131[4] = -10;
        tmp131[5] = -40;
        tmp131[6] = -11;
        tmp131[7] = -51;
        tmp131[8] = 1;
        tmp131[9] = -6;
        tmp131[10] = -36;
        tmp131[11] = 17;
        tmp131[12] = 36;
        tmp131[13] = -1;
        tmp0[65] = tmp131;
        short[] tmp133 = new short[14];

        tmp133[0] = 273;
        tmp133[2] = 26;
        tmp133[3] = 42;
        tmp133[4] = -11;
        tmp133[5] = -42;
        tmp133[6] = 8;
        tmp133[7] = -57;
        tmp133[8] = 1;
        tmp133[9] = -6;
        tmp133[10] = -36;
        tmp133[11] = 17;
        tmp133[12] = 36;
        tmp133[13] = -1;
        tmp0[66] = tmp133;
        short[] tmp135 = new short[14];

        tmp135[0] = 261;
        tmp135[1] = 42;
        tmp135[2] = 34;
        tmp135[3] = 37;
        tmp135[4] = -19;
        tmp135[5] = -37;
        tmp135[8] = 1;
        tmp135[9] = -6;
        tmp135[10] = -36;
        tmp135[11] = 17;
        tmp135[12] = 36;
        tmp135[13] = -1;
        tmp0[67] = tmp135;
        short[] tmp137 = new short[14];

        // Rows 68 to 80 sit at the positions equal to the index 13 values 68 to 80 set earlier in
        // this group, so inserting or removing a row before them moves them off those numbers.
        // They set only indices 0 to 5 and 13, with index 13 at -1. In rows 68 to 72, index 0
        // rises 210, 222, 238, 252, 262 while index 1 stays 0.
        tmp137[0] = 210;
        tmp137[2] = 12;
        tmp137[3] = 38;
        tmp137[4] = -16;
        tmp137[5] = -41;
        tmp137[13] = -1;
        tmp0[68] = tmp137;
        short[] tmp139 = new short[14];

        tmp139[0] = 222;
        tmp139[2] = 16;
        tmp139[3] = 38;
        tmp139[4] = -17;
        tmp139[5] = -39;
        tmp139[13] = -1;
        tmp0[69] = tmp139;
        short[] tmp141 = new short[14];

        tmp141[0] = 238;
        tmp141[2] = 14;
        tmp141[3] = 38;
        tmp141[4] = -17;
        tmp141[5] = -39;
        tmp141[13] = -1;
        tmp0[70] = tmp141;
        short[] tmp143 = new short[14];

        tmp143[0] = 252;
        tmp143[2] = 10;
        tmp143[3] = 38;
        tmp143[4] = -16;
        tmp143[5] = -41;
        tmp143[13] = -1;
        tmp0[71] = tmp143;
        short[] tmp145 = new short[14];

        tmp145[0] = 262;
        tmp145[2] = 11;
        tmp145[3] = 40;
        tmp145[4] = -15;
        tmp145[5] = -39;
        tmp145[13] = -1;
        tmp0[72] = tmp145;
        short[] tmp147 = new short[14];

        // Row 73 is the first row of this final run to set index 1, to 108. Rows 74 to 80 use 40
        // or 39 there.
        tmp147[0] = 246;
        tmp147[1] = 108;
        tmp147[2] = 12;
        tmp147[3] = 40;
        tmp147[4] = -15;
        tmp147[5] = -39;
        tmp147[13] = -1;
        tmp0[73] = tmp147;
        short[] tmp149 = new short[14];

        tmp149[0] = 208;
        tmp149[1] = 40;
        tmp149[2] = 14;
        tmp149[3] = 39;
        tmp149[4] = -22;
        tmp149[5] = -39;
        tmp149[13] = -1;
        tmp0[74] = tmp149;
        short[] tmp151 = new short[14];

        tmp151[0] = 222;
        tmp151[1] = 40;
        tmp151[2] = 14;
        tmp151[3] = 38;
        tmp151[4] = -21;
        tmp151[5] = -46;
        tmp151[13] = -1;
        tmp0[75] = tmp151;
        short[] tmp153 = new short[14];

        tmp153[0] = 236;
        tmp153[1] = 40;
        tmp153[2] = 13;
        tmp153[3] = 38;
        tmp153[4] = -21;
        tmp153[5] = -47;
        tmp153[13] = -1;
        tmp0[76] = tmp153;
        short[] tmp155 = new short[14];

        tmp155[0] = 249;
        tmp155[1] = 39;
        tmp155[2] = 12;
        tmp155[3] = 38;
        tmp155[4] = -21;
        tmp155[5] = -48;
        tmp155[13] = -1;
        tmp0[77] = tmp155;
        short[] tmp157 = new short[14];

        // Rows 78 to 80 repeat row 74's indices 0 to 3 (208, 40, 14, 39) and differ only at
        // indices 4 and 5. Row 74 has -22/-39, row 78 -20/-39, row 79 -21/-38 and row 80 -22/-37.
        tmp157[0] = 208;
        tmp157[1] = 40;
        tmp157[2] = 14;
        tmp157[3] = 39;
        tmp157[4] = -20;
        tmp157[5] = -39;
        tmp157[13] = -1;
        tmp0[78] = tmp157;
        short[] tmp159 = new short[14];

        tmp159[0] = 208;
        tmp159[1] = 40;
        tmp159[2] = 14;
        tmp159[3] = 39;
        tmp159[4] = -21;
        tmp159[5] = -38;
        tmp159[13] = -1;
        tmp0[79] = tmp159;
        short[] tmp161 = new short[14];

        tmp161[0] = 208;
        tmp161[1] = 40;
        tmp161[2] = 14;
        tmp161[3] = 39;
        tmp161[4] = -22;
        tmp161[5] = -37;
        tmp161[13] = -1;
        tmp0[80] = tmp161;
        // Group 0 is stored only after all 81 rows are filled. Each of indices 0 to 80 is assigned
        // exactly once, so no row slot is left null.
        shortTables[0] = tmp0;

        // Group 1 holds 7 rows of 13, and index 5 is minus index 3 in every row. Index 1 chains by
        // index 3: row 0 has index 3 of 26, so row 1 has index 1 of 26, row 3 has 26+31=57 and row
        // 4 has 57+28=85. Row 2's index 0 of 40 equals row 0's index 2.
        short[][] tmp163 = new short[7][];
        short[] tmp165 = new short[13];

        tmp165[2] = 40;
        tmp165[3] = 26;
        tmp165[4] = -17;
        tmp165[5] = -26;
        tmp165[8] = 1;
        tmp165[9] = -4;
        tmp165[10] = -31;
        tmp165[11] = 15;
        tmp165[12] = 27;
        tmp163[0] = tmp165;
        short[] tmp167 = new short[13];

        tmp167[1] = 26;
        tmp167[2] = 40;
        tmp167[3] = 31;
        tmp167[4] = -17;
        tmp167[5] = -31;
        tmp167[8] = 1;
        tmp167[9] = -6;
        tmp167[10] = -39;
        tmp167[11] = 17;
        tmp167[12] = 30;
        tmp163[1] = tmp167;
        short[] tmp169 = new short[13];

        tmp169[0] = 40;
        tmp169[2] = 39;
        tmp169[3] = 37;
        tmp169[4] = -17;
        tmp169[5] = -37;
        tmp169[8] = 1;
        tmp169[9] = -9;
        tmp169[10] = -40;
        tmp169[11] = 20;
        tmp169[12] = 26;
        tmp163[2] = tmp169;
        short[] tmp171 = new short[13];

        tmp171[1] = 57;
        tmp171[2] = 38;
        tmp171[3] = 28;
        tmp171[4] = -17;
        tmp171[5] = -28;
        tmp171[8] = 1;
        tmp171[9] = -9;
        tmp171[10] = -38;
        tmp171[11] = 22;
        tmp171[12] = 24;
        tmp163[3] = tmp171;
        short[] tmp173 = new short[13];

        tmp173[1] = 85;
        tmp173[2] = 38;
        tmp173[3] = 26;
        tmp173[4] = -17;
        tmp173[5] = -26;
        tmp173[8] = 1;
        tmp173[9] = -5;
        tmp173[10] = -28;
        tmp173[11] = 15;
        tmp173[12] = 25;
        tmp163[4] = tmp173;
        short[] tmp175 = new short[13];

        tmp175[0] = 40;
        tmp175[1] = 37;
        tmp175[2] = 38;
        tmp175[3] = 26;
        tmp175[4] = -17;
        tmp175[5] = -26;
        // Rows 5 and 6 are the only rows of group 1 that fill indices 6 and 7 (-25/-15 and
        // -23/-31). Indices 9 to 12 change from row to row in this group instead of repeating one
        // pattern.
        tmp175[6] = -25;
        tmp175[7] = -15;
        tmp175[8] = 1;
        tmp175[9] = -9;
        tmp175[10] = -15;
        tmp175[11] = 25;
        tmp175[12] = 15;
        tmp163[5] = tmp175;
        short[] tmp177 = new short[13];

        tmp177[0] = 38;
        tmp177[1] = 63;
        tmp177[2] = 38;
        tmp177[3] = 26;
        tmp177[4] = -17;
        tmp177[5] = -26;
        tmp177[6] = -23;
        tmp177[7] = -31;
        tmp177[8] = 1;
        tmp177[9] = -4;
        tmp177[10] = -33;
        tmp177[11] = 15;
        tmp177[12] = 29;
        tmp163[6] = tmp177;
        shortTables[1] = tmp163;
        // Slot 2 gets a single row holding one zero. Reading any index above 0 from it throws
        // ArrayIndexOutOfBoundsException. Slots 4, 6, 7, 8, 11, 13 and 14 below are built the same
        // way.
        shortTables[2] = new short[][]{new short[1]};

        // Group 3 copies group 1's indices 0 to 5 value for value in all 7 rows. It replaces group
        // 1's varying tail with a single shared tail of -11, -27, 1, -3, -26, 24, 26 at indices 6
        // to 12. Each row is still its own array, so editing one row changes neither group 1 nor
        // the other rows.
        short[][] tmp179 = new short[7][];
        short[] tmp181 = new short[13];

        tmp181[2] = 40;
        tmp181[3] = 26;
        tmp181[4] = -17;
        tmp181[5] = -26;
        tmp181[6] = -11;
        tmp181[7] = -27;
        tmp181[8] = 1;
        tmp181[9] = -3;
        tmp181[10] = -26;
        tmp181[11] = 24;
        tmp181[12] = 26;
        tmp179[0] = tmp181;
        short[] tmp183 = new short[13];

        tmp183[1] = 26;
        tmp183[2] = 40;
        tmp183[3] = 31;
        tmp183[4] = -17;
        tmp183[5] = -31;
        tmp183[6] = -11;
        tmp183[7] = -27;
        tmp183[8] = 1;
        tmp183[9] = -3;
        tmp183[10] = -26;
        tmp183[11] = 24;
        tmp183[12] = 26;
        tmp179[1] = tmp183;
        short[] tmp185 = new short[13];

        tmp185[0] = 40;
        tmp185[2] = 39;
        tmp185[3] = 37;
        tmp185[4] = -17;
        tmp185[5] = -37;
        tmp185[6] = -11;
        tmp185[7] = -27;
        tmp185[8] = 1;
        tmp185[9] = -3;
        tmp185[10] = -26;
        tmp185[11] = 24;
        tmp185[12] = 26;
        tmp179[2] = tmp185;
        short[] tmp187 = new short[13];

        tmp187[1] = 57;
        tmp187[2] = 38;
        tmp187[3] = 28;
        tmp187[4] = -17;
        tmp187[5] = -28;
        tmp187[6] = -11;
        tmp187[7] = -27;
        tmp187[8] = 1;
        tmp187[9] = -3;
        tmp187[10] = -26;
        tmp187[11] = 24;
        tmp187[12] = 26;
        tmp179[3] = tmp187;
        short[] tmp189 = new short[13];

        tmp189[1] = 85;
        tmp189[2] = 38;
        tmp189[3] = 26;
        tmp189[4] = -17;
        tmp189[5] = -26;
        tmp189[6] = -11;
        tmp189[7] = -27;
        tmp189[8] = 1;
        tmp189[9] = -3;
        tmp189[10] = -26;
        tmp189[11] = 24;
        tmp189[12] = 26;
        tmp179[4] = tmp189;
        short[] tmp191 = new short[13];

        tmp191[0] = 40;
        tmp191[1] = 37;
        tmp191[2] = 38;
        tmp191[3] = 26;
        tmp191[4] = -17;
        tmp191[5] = -26;
        tmp191[6] = -11;
        tmp191[7] = -27;
        tmp191[8] = 1;
        tmp191[9] = -3;
        tmp191[10] = -26;
        tmp191[11] = 24;
        tmp191[12] = 26;
        tmp179[5] = tmp191;
        short[] tmp193 = new short[13];

        tmp193[0] = 38;
        tmp193[1] = 63;
        tmp193[2] = 38;
        tmp193[3] = 26;
        tmp193[4] = -17;
        tmp193[5] = -26;
        tmp193[6] = -11;
        tmp193[7] = -27;
        tmp193[8] = 1;
        tmp193[9] = -3;
        tmp193[10] = -26;
        tmp193[11] = 24;
        tmp193[12] = 26;
        tmp179[6] = tmp193;
        shortTables[3] = tmp179;
        // Slot 4 is a placeholder with the same one-zero shape as slot 2.
        shortTables[4] = new short[][]{new short[1]};

        // Group 5 has 20 rows of 13. Indices 8 to 12 read 1, -11, -38, 21, 38 in rows 0 to 5 and
        // 12 to 19. Rows 6 to 10 change only indices 10 and 12, and row 11 also changes indices 9
        // and 11, to -18 and 38.
        short[][] tmp195 = new short[20][];
        short[] tmp197 = new short[13];

        tmp197[2] = 41;
        tmp197[3] = 40;
        tmp197[4] = -22;
        tmp197[5] = -40;
        tmp197[8] = 1;
        tmp197[9] = -11;
        tmp197[10] = -38;
        tmp197[11] = 21;
        tmp197[12] = 38;
        tmp195[0] = tmp197;
        short[] tmp199 = new short[13];

        tmp199[0] = 41;
        tmp199[1] = 1;
        tmp199[2] = 41;
        tmp199[3] = 39;
        tmp199[4] = -24;
        tmp199[5] = -39;
        tmp199[8] = 1;
        tmp199[9] = -11;
        tmp199[10] = -38;
        tmp199[11] = 21;
        tmp199[12] = 38;
        tmp195[1] = tmp199;
        short[] tmp201 = new short[13];

        tmp201[0] = 41;
        tmp201[1] = 39;
        tmp201[2] = 41;
        tmp201[3] = 39;
        tmp201[4] = -20;
        tmp201[5] = -39;
        tmp201[8] = 1;
        tmp201[9] = -11;
        tmp201[10] = -38;
        tmp201[11] = 21;
        tmp201[12] = 38;
        tmp195[2] = tmp201;
        short[] tmp203 = new short[13];

        tmp203[0] = 123;
        tmp203[2] = 38;
        tmp203[3] = 40;
        tmp203[4] = -16;
        tmp203[5] = -41;
        tmp203[8] = 1;
        tmp203[9] = -11;
        tmp203[10] = -38;
        tmp203[11] = 21;
        tmp203[12] = 38;
        tmp195[3] = tmp203;
        short[] tmp205 = new short[13];

        tmp205[0] = 162;
        tmp205[2] = 36;
        tmp205[3] = 40;
        tmp205[4] = -14;
        tmp205[5] = -42;
        tmp205[8] = 1;
        tmp205[9] = -11;
        tmp205[10] = -38;
        tmp205[11] = 21;
        tmp205[12] = 38;
        tmp195[4] = tmp205;
        short[] tmp207 = new short[13];

        tmp207[0] = 199;
        tmp207[2] = 38;
        tmp207[3] = 40;
        tmp207[4] = -18;
        tmp207[5] = -40;
        tmp207[8] = 1;
        tmp207[9] = -11;
        tmp207[10] = -38;
        tmp207[11] = 21;
        tmp207[12] = 38;
        tmp195[5] = tmp207;
        short[] tmp209 = new short[13];

        tmp209[1] = 40;
        tmp209[2] = 37;
        tmp209[3] = 41;
        tmp209[4] = -22;
        tmp209[5] = -41;
        tmp209[8] = 1;
        tmp209[9] = -11;
        tmp209[10] = -35;
        tmp209[11] = 21;
        tmp209[12] = 35;
        tmp195[6] = tmp209;
        short[] tmp211 = new short[13];

        tmp211[0] = 37;
        tmp211[1] = 40;
        tmp211[2] = 43;
        tmp211[3] = 43;
        tmp211[4] = -24;
        tmp211[5] = -43;
        tmp211[8] = 1;
        tmp211[9] = -11;
        tmp211[10] = -43;
        tmp211[11] = 21;
        tmp211[12] = 38;
        tmp195[7] = tmp211;
        short[] tmp213 = new short[13];

        tmp213[0] = 80;
        tmp213[1] = 40;
        tmp213[2] = 42;
        tmp213[3] = 36;
        tmp213[4] = -24;
        tmp213[5] = -44;
        tmp213[8] = 1;
        tmp213[9] = -11;
        tmp213[10] = -43;
        tmp213[11] = 21;
        tmp213[12] = 32;
        tmp195[8] = tmp213;
        short[] tmp215 = new short[13];

        tmp215[0] = 122;
        tmp215[1] = 40;
        tmp215[2] = 40;
        tmp215[3] = 36;
        tmp215[4] = -22;
        tmp215[5] = -44;
        tmp215[8] = 1;
        tmp215[9] = -11;
        tmp215[10] = -43;
        tmp215[11] = 21;
        tmp215[12] = 32;
        tmp195[9] = tmp215;
        short[] tmp217 = new short[13];

        tmp217[1] = 81;
        tmp217[2] = 38;
        tmp217[3] = 36;
        tmp217[4] = -23;
        tmp217[5] = -36;
        tmp217[8] = 1;
        tmp217[9] = -11;
        tmp217[10] = -32;
        tmp217[11] = 21;
        tmp217[12] = 32;
        tmp195[10] = tmp217;
        short[] tmp219 = new short[13];

        tmp219[0] = 38;
        tmp219[1] = 83;
        tmp219[2] = 53;
        tmp219[3] = 21;
        tmp219[4] = -25;
        tmp219[5] = -21;
        // Rows 11 to 16 are the only rows of group 5 with indices 6 and 7 set. Row 16 is the only
        // one with a positive index 6, which is 8, paired with -57.
        tmp219[6] = -25;
        tmp219[7] = -15;
        tmp219[8] = 1;
        tmp219[9] = -18;
        tmp219[10] = -20;
        tmp219[11] = 38;
        tmp219[12] = 20;
        tmp195[11] = tmp219;
        short[] tmp221 = new short[13];

        tmp221[0] = 91;
        tmp221[1] = 76;
        tmp221[2] = 44;
        tmp221[3] = 37;
        tmp221[4] = -23;
        tmp221[5] = -37;
        tmp221[6] = -23;
        tmp221[7] = -31;
        tmp221[8] = 1;
        tmp221[9] = -11;
        tmp221[10] = -38;
        tmp221[11] = 21;
        tmp221[12] = 38;
        tmp195[12] = tmp221;
        short[] tmp223 = new short[13];

        tmp223[1] = 117;
        tmp223[2] = 45;
        tmp223[3] = 45;
        tmp223[4] = -24;
        tmp223[5] = -45;
        tmp223[6] = -22;
        tmp223[7] = -15;
        tmp223[8] = 1;
        tmp223[9] = -11;
        tmp223[10] = -38;
        tmp223[11] = 21;
        tmp223[12] = 38;
        tmp195[13] = tmp223;
        short[] tmp225 = new short[13];

        tmp225[0] = 45;
        tmp225[1] = 104;
        tmp225[2] = 36;
        tmp225[3] = 48;
        tmp225[4] = -15;
        tmp225[5] = -48;
        tmp225[6] = -11;
        tmp225[7] = -9;
        tmp225[8] = 1;
        tmp225[9] = -11;
        tmp225[10] = -38;
        tmp225[11] = 21;
        tmp225[12] = 38;
        tmp195[14] = tmp225;
        short[] tmp227 = new short[13];

        tmp227[0] = 170;
        tmp227[1] = 40;
        tmp227[2] = 32;
        tmp227[3] = 52;
        tmp227[4] = -14;
        tmp227[5] = -52;
        tmp227[6] = -11;
        tmp227[7] = -51;
        tmp227[8] = 1;
        tmp227[9] = -11;
        tmp227[10] = -38;
        tmp227[11] = 21;
        tmp227[12] = 38;
        tmp195[15] = tmp227;
        short[] tmp229 = new short[13];

        tmp229[0] = 202;
        tmp229[1] = 40;
        tmp229[2] = 35;
        tmp229[3] = 57;
        tmp229[4] = -21;
        tmp229[5] = -57;
        tmp229[6] = 8;
        tmp229[7] = -57;
        tmp229[8] = 1;
        tmp229[9] = -11;
        tmp229[10] = -38;
        tmp229[11] = 21;
        tmp229[12] = 38;
        tmp195[16] = tmp229;
        short[] tmp231 = new short[13];

        tmp231[0] = 135;
        tmp231[1] = 76;
        tmp231[2] = 35;
        tmp231[3] = 45;
        tmp231[4] = -19;
        tmp231[5] = -45;
        tmp231[8] = 1;
        tmp231[9] = -11;
        tmp231[10] = -38;
        tmp231[11] = 21;
        tmp231[12] = 38;
        tmp195[17] = tmp231;
        short[] tmp233 = new short[13];

        tmp233[0] = 81;
        tmp233[1] = 113;
        tmp233[2] = 38;
        tmp233[3] = 43;
        tmp233[4] = -23;
        tmp233[5] = -43;
        tmp233[8] = 1;
        tmp233[9] = -11;
        tmp233[10] = -38;
        tmp233[11] = 21;
        tmp233[12] = 38;
        tmp195[18] = tmp233;
        short[] tmp235 = new short[13];

        tmp235[0] = 170;
        tmp235[1] = 92;
        tmp235[2] = 36;
        tmp235[3] = 42;
        tmp235[4] = -22;
        tmp235[5] = -42;
        tmp235[8] = 1;
        tmp235[9] = -11;
        tmp235[10] = -38;
        tmp235[11] = 21;
        tmp235[12] = 38;
        tmp195[19] = tmp235;
        shortTables[5] = tmp195;

        // Slots 6, 7 and 8 are placeholders holding one zero each, so the real short groups jump
        // from slot 5 to slot 9.
        shortTables[6] = new short[][]{new short[1]};
        shortTables[7] = new short[][]{new short[1]};
        shortTables[8] = new short[][]{new short[1]};

        // Group 9 has 8 rows, with indices 8 to 12 fixed at 1, -29, -52, 57, 52 and index 5 always
        // minus index 3. Index 0 chains by index 2 in two runs. Rows 0 to 3 give 0, 71, 143, 215
        // (0+71, 71+72, 143+72). Rows 4 to 7, where index 1 is 56 or 57, give 0, 69, 137, 203
        // (0+69, 69+68, 137+66).
        short[][] tmp237 = new short[8][];
        short[] tmp239 = new short[13];

        tmp239[2] = 71;
        tmp239[3] = 56;
        tmp239[4] = -36;
        tmp239[5] = -56;
        // Only rows 0 to 3 of group 9 fill indices 6 and 7, and all four use -35 and -43.
        tmp239[6] = -35;
        tmp239[7] = -43;
        tmp239[8] = 1;
        tmp239[9] = -29;
        tmp239[10] = -52;
        tmp239[11] = 57;
        tmp239[12] = 52;
        tmp237[0] = tmp239;
        short[] tmp241 = new short[13];

        tmp241[0] = 71;
        tmp241[2] = 72;
        tmp241[3] = 56;
        tmp241[4] = -37;
        tmp241[5] = -56;
        tmp241[6] = -35;
        tmp241[7] = -43;
        tmp241[8] = 1;
        tmp241[9] = -29;
        tmp241[10] = -52;
        tmp241[11] = 57;
        tmp241[12] = 52;
        tmp237[1] = tmp241;
        short[] tmp243 = new short[13];

        tmp243[0] = 143;
        tmp243[2] = 72;
        tmp243[3] = 57;
        tmp243[4] = -37;
        tmp243[5] = -57;
        tmp243[6] = -35;
        tmp243[7] = -43;
        tmp243[8] = 1;
        tmp243[9] = -29;
        tmp243[10] = -52;
        tmp243[11] = 57;
        tmp243[12] = 52;
        tmp237[2] = tmp243;
        short[] tmp245 = new short[13];

        tmp245[0] = 215;
        tmp245[2] = 71;
        tmp245[3] = 56;
        tmp245[4] = -36;
        tmp245[5] = -56;
        tmp245[6] = -35;
        tmp245[7] = -43;
        tmp245[8] = 1;
        tmp245[9] = -29;
        tmp245[10] = -52;
        tmp245[11] = 57;
        tmp245[12] = 52;
        tmp237[3] = tmp245;
        short[] tmp247 = new short[13];

        tmp247[1] = 56;
        tmp247[2] = 69;
        tmp247[3] = 56;
        tmp247[4] = -37;
        tmp247[5] = -56;
        tmp247[8] = 1;
        tmp247[9] = -29;
        tmp247[10] = -52;
        tmp247[11] = 57;
        tmp247[12] = 52;
        tmp237[4] = tmp247;
        short[] tmp249 = new short[13];

        tmp249[0] = 69;
        tmp249[1] = 56;
        tmp249[2] = 68;
        tmp249[3] = 56;
        tmp249[4] = -37;
        tmp249[5] = -56;
        tmp249[8] = 1;
        tmp249[9] = -29;
        tmp249[10] = -52;
        tmp249[11] = 57;
        tmp249[12] = 52;
        tmp237[5] = tmp249;
        short[] tmp251 = new short[13];

        tmp251[0] = 137;
        tmp251[1] = 57;
        tmp251[2] = 66;
        tmp251[3] = 56;
        tmp251[4] = -34;
        tmp251[5] = -56;
        tmp251[8] = 1;
        tmp251[9] = -29;
        tmp251[10] = -52;
        tmp251[11] = 57;
        tmp251[12] = 52;
        tmp237[6] = tmp251;
        short[] tmp253 = new short[13];

        tmp253[0] = 203;
        tmp253[1] = 57;
        tmp253[2] = 59;
        tmp253[3] = 56;
        tmp253[4] = -29;
        tmp253[5] = -56;
        tmp253[8] = 1;
        tmp253[9] = -29;
        tmp253[10] = -52;
        tmp253[11] = 57;
        tmp253[12] = 52;
        tmp237[7] = tmp253;
        shortTables[9] = tmp237;

        // Group 10 has 11 rows that share 1, -24, -41, 47, 41 at indices 8 to 12. Index 1 takes
        // three values, 0, 30 and 60, and within each run index 0 chains by index 2. The runs give
        // 0, 61, 123; then 0, 62, 124; then 0, 53, 102, 138, 166 (53+49, 102+36, 138+28).
        short[][] tmp255 = new short[11][];
        short[] tmp257 = new short[13];

        tmp257[2] = 61;
        tmp257[3] = 30;
        tmp257[4] = -29;
        tmp257[5] = -30;
        tmp257[8] = 1;
        tmp257[9] = -24;
        tmp257[10] = -41;
        tmp257[11] = 47;
        tmp257[12] = 41;
        tmp255[0] = tmp257;
        short[] tmp259 = new short[13];

        tmp259[0] = 61;
        tmp259[2] = 62;
        tmp259[3] = 30;
        tmp259[4] = -30;
        tmp259[5] = -30;
        tmp259[8] = 1;
        tmp259[9] = -24;
        tmp259[10] = -41;
        tmp259[11] = 47;
        tmp259[12] = 41;
        tmp255[1] = tmp259;
        short[] tmp261 = new short[13];

        tmp261[0] = 123;
        tmp261[2] = 62;
        tmp261[3] = 30;
        tmp261[4] = -30;
        tmp261[5] = -30;
        tmp261[8] = 1;
        tmp261[9] = -24;
        tmp261[10] = -41;
        tmp261[11] = 47;
        tmp261[12] = 41;
        tmp255[2] = tmp261;
        short[] tmp263 = new short[13];

        tmp263[1] = 30;
        tmp263[2] = 62;
        tmp263[3] = 30;
        tmp263[4] = -30;
        tmp263[5] = -30;
        tmp263[8] = 1;
        tmp263[9] = -24;
        tmp263[10] = -41;
        tmp263[11] = 47;
        tmp263[12] = 41;
        tmp255[3] = tmp263;
        short[] tmp265 = new short[13];

        tmp265[0] = 62;
        tmp265[1] = 30;
        tmp265[2] = 62;
        tmp265[3] = 30;
        tmp265[4] = -30;
        tmp265[5] = -30;
        tmp265[8] = 1;
        tmp265[9] = -24;
        tmp265[10] = -41;
        tmp265[11] = 47;
        tmp265[12] = 41;
        tmp255[4] = tmp265;
        short[] tmp267 = new short[13];

        tmp267[0] = 124;
        tmp267[1] = 30;
        tmp267[2] = 61;
        tmp267[3] = 30;
        tmp267[4] = -29;
        tmp267[5] = -30;
        tmp267[8] = 1;
        tmp267[9] = -24;
        tmp267[10] = -41;
        tmp267[11] = 47;
        tmp267[12] = 41;
        tmp255[5] = tmp267;
        short[] tmp269 = new short[13];

        tmp269[1] = 60;
        tmp269[2] = 53;
        tmp269[3] = 21;
        tmp269[4] = -32;
        tmp269[5] = -48;
        // Rows 6 to 10 of group 10 fill indices 6 and 7, and index 6 climbs -34, -30, -20, -8, 2
        // across them. In these rows, unlike rows 0 to 5, index 5 is not minus index 3 (for
        // example 21 and -48 here).
        tmp269[6] = -34;
        tmp269[7] = -36;
        tmp269[8] = 1;
        tmp269[9] = -24;
        tmp269[10] = -41;
        tmp269[11] = 47;
        tmp269[12] = 41;
        tmp255[6] = tmp269;
        short[] tmp271 = new short[13];

        tmp271[0] = 53;
        tmp271[1] = 60;
        tmp271[2] = 49;
        tmp271[3] = 23;
        tmp271[4] = -30;
        tmp271[5] = -50;
        tmp271[6] = -30;
        tmp271[7] = -50;
        tmp271[8] = 1;
        tmp271[9] = -24;
        tmp271[10] = -41;
        tmp271[11] = 47;
        tmp271[12] = 41;
        tmp255[7] = tmp271;
        short[] tmp273 = new short[13];

        tmp273[0] = 102;
        tmp273[1] = 60;
        tmp273[2] = 36;
        tmp273[3] = 27;
        tmp273[4] = -20;
        tmp273[5] = -54;
        tmp273[6] = -20;
        tmp273[7] = -55;
        tmp273[8] = 1;
        tmp273[9] = -24;
        tmp273[10] = -41;
        tmp273[11] = 47;
        tmp273[12] = 41;
        tmp255[8] = tmp273;
        short[] tmp275 = new short[13];

        tmp275[0] = 138;
        tmp275[1] = 60;
        tmp275[2] = 28;
        tmp275[3] = 29;
        tmp275[4] = -12;
        tmp275[5] = -56;
        tmp275[6] = -8;
        tmp275[7] = -57;
        tmp275[8] = 1;
        tmp275[9] = -24;
        tmp275[10] = -41;
        tmp275[11] = 47;
        tmp275[12] = 41;
        tmp255[9] = tmp275;
        short[] tmp277 = new short[13];

        tmp277[0] = 166;
        tmp277[1] = 60;
        tmp277[2] = 30;
        tmp277[3] = 29;
        tmp277[4] = -14;
        tmp277[5] = -56;
        tmp277[6] = 2;
        tmp277[7] = -58;
        tmp277[8] = 1;
        tmp277[9] = -24;
        tmp277[10] = -41;
        tmp277[11] = 47;
        tmp277[12] = 41;
        tmp255[10] = tmp277;
        shortTables[10] = tmp255;

        // Slot 11 is a placeholder with one zero.
        shortTables[11] = new short[][]{new short[1]};

        // Group 12 has 7 rows. Rows 0 to 2 chain index 0 as 0, 89, 178 (0+89, 89+89) and share 1,
        // -32, -50, 68, 38 at indices 8 to 12.
        short[][] tmp279 = new short[7][];
        short[] tmp281 = new short[13];

        tmp281[2] = 89;
        tmp281[3] = 57;
        tmp281[4] = -37;
        tmp281[5] = -62;
        // Rows 0 to 2 set index 6 to 6 but leave index 7 at its zero default.
        tmp281[6] = 6;
        tmp281[8] = 1;
        tmp281[9] = -32;
        tmp281[10] = -50;
        tmp281[11] = 68;
        tmp281[12] = 38;
        tmp279[0] = tmp281;
        short[] tmp283 = new short[13];

        tmp283[0] = 89;
        tmp283[2] = 89;
        tmp283[3] = 61;
        tmp283[4] = -37;
        tmp283[5] = -64;
        tmp283[6] = 6;
        tmp283[8] = 1;
        tmp283[9] = -32;
        tmp283[10] = -50;
        tmp283[11] = 68;
        tmp283[12] = 38;
        tmp279[1] = tmp283;
        short[] tmp285 = new short[13];

        tmp285[0] = 178;
        tmp285[2] = 89;
        tmp285[3] = 67;
        tmp285[4] = -37;
        tmp285[5] = -67;
        tmp285[6] = 6;
        tmp285[8] = 1;
        tmp285[9] = -32;
        tmp285[10] = -50;
        tmp285[11] = 68;
        tmp285[12] = 38;
        tmp279[2] = tmp285;
        short[] tmp287 = new short[13];

        // Rows 3 to 6 fill only indices 0 to 7, with -1 and -59 at indices 6 and 7. Their indices
        // 8 to 12 therefore read 0, including index 8, which is 1 in rows 0 to 2.
        tmp287[1] = 61;
        tmp287[2] = 80;
        tmp287[3] = 17;
        tmp287[4] = -40;
        tmp287[5] = -8;
        tmp287[6] = -1;
        tmp287[7] = -59;
        tmp279[3] = tmp287;
        short[] tmp289 = new short[13];

        tmp289[0] = 142;
        tmp289[1] = 67;
        tmp289[2] = 72;
        tmp289[3] = 17;
        tmp289[4] = -36;
        tmp289[5] = -8;
        tmp289[6] = -1;
        tmp289[7] = -59;
        tmp279[4] = tmp289;
        short[] tmp291 = new short[13];

        tmp291[0] = 80;
        tmp291[1] = 61;
        tmp291[2] = 62;
        tmp291[3] = 17;
        tmp291[4] = -33;
        tmp291[5] = -8;
        tmp291[6] = -1;
        tmp291[7] = -59;
        tmp279[5] = tmp291;
        short[] tmp293 = new short[13];

        tmp293[0] = 214;
        tmp293[1] = 67;
        tmp293[2] = 77;
        tmp293[3] = 15;
        tmp293[4] = -39;
        tmp293[5] = -7;
        tmp293[6] = -1;
        tmp293[7] = -59;
        tmp279[6] = tmp293;
        shortTables[12] = tmp279;

        // Slots 13 and 14 are placeholders with one zero each.
        shortTables[13] = new short[][]{new short[1]};
        shortTables[14] = new short[][]{new short[1]};

        // Group 15 has 31 rows, the most after group 0. Rows 0 to 14 carry 1, -19, x, 37, 21 at
        // indices 8 to 12. Here x is -21 in rows 0 to 5, 12 and 13, and -35 in rows 6 to 11 and
        // 14.
        short[][] tmp295 = new short[31][];
        short[] tmp297 = new short[13];

        tmp297[2] = 53;
        tmp297[3] = 28;
        tmp297[4] = -32;
        tmp297[5] = -28;
        tmp297[8] = 1;
        tmp297[9] = -19;
        tmp297[10] = -21;
        tmp297[11] = 37;
        tmp297[12] = 21;
        tmp295[0] = tmp297;
        short[] tmp299 = new short[13];

        tmp299[1] = 28;
        tmp299[2] = 53;
        tmp299[3] = 26;
        tmp299[4] = -30;
        tmp299[5] = -26;
        tmp299[8] = 1;
        tmp299[9] = -19;
        tmp299[10] = -21;
        tmp299[11] = 37;
        tmp299[12] = 21;
        tmp295[1] = tmp299;
        short[] tmp301 = new short[13];

        // Row 2 stands apart from rows 0, 1, 3 and 4 with index 0 of 156 and index 1 of 160. Index
        // 1 in rows 1, 3 and 4 chains by the previous index 3: row 0's 28, then 28+26=54, then
        // 54+23=77.
        tmp301[0] = 156;
        tmp301[1] = 160;
        tmp301[2] = 41;
        tmp301[3] = 24;
        tmp301[4] = -21;
        tmp301[5] = -24;
        tmp301[8] = 1;
        tmp301[9] = -19;
        tmp301[10] = -21;
        tmp301[11] = 37;
        tmp301[12] = 21;
        tmp295[2] = tmp301;
        short[] tmp303 = new short[13];

        tmp303[1] = 54;
        tmp303[2] = 53;
        tmp303[3] = 23;
        tmp303[4] = -28;
        tmp303[5] = -23;
        tmp303[8] = 1;
        tmp303[9] = -19;
        tmp303[10] = -21;
        tmp303[11] = 37;
        tmp303[12] = 21;
        tmp295[3] = tmp303;
        short[] tmp305 = new short[13];

        tmp305[1] = 77;
        tmp305[2] = 53;
        tmp305[3] = 24;
        tmp305[4] = -26;
        tmp305[5] = -24;
        tmp305[8] = 1;
        tmp305[9] = -19;
        tmp305[10] = -21;
        tmp305[11] = 37;
        tmp305[12] = 21;
        tmp295[4] = tmp305;
        short[] tmp307 = new short[13];

        tmp307[0] = 156;
        tmp307[1] = 134;
        tmp307[2] = 44;
        tmp307[3] = 26;
        tmp307[4] = -25;
        tmp307[5] = -26;
        tmp307[8] = 1;
        tmp307[9] = -19;
        tmp307[10] = -21;
        tmp307[11] = 37;
        tmp307[12] = 21;
        tmp295[5] = tmp307;
        short[] tmp309 = new short[13];

        tmp309[0] = 53;
        tmp309[2] = 39;
        tmp309[3] = 44;
        tmp309[4] = -21;
        tmp309[5] = -46;
        tmp309[8] = 1;
        tmp309[9] = -19;
        tmp309[10] = -35;
        tmp309[11] = 37;
        tmp309[12] = 21;
        tmp295[6] = tmp309;
        short[] tmp311 = new short[13];

        tmp311[0] = 140;
        tmp311[2] = 45;
        tmp311[3] = 43;
        tmp311[4] = -27;
        tmp311[5] = -46;
        tmp311[8] = 1;
        tmp311[9] = -19;
        tmp311[10] = -35;
        tmp311[11] = 37;
        tmp311[12] = 21;
        tmp295[7] = tmp311;
        short[] tmp313 = new short[13];

        tmp313[0] = 92;
        tmp313[2] = 48;
        tmp313[3] = 44;
        tmp313[4] = -30;
        tmp313[5] = -47;
        tmp313[8] = 1;
        tmp313[9] = -19;
        tmp313[10] = -35;
        tmp313[11] = 37;
        tmp313[12] = 21;
        tmp295[8] = tmp313;
        short[] tmp315 = new short[13];

        tmp315[0] = 100;
        tmp315[1] = 84;
        tmp315[2] = 40;
        tmp315[3] = 47;
        tmp315[4] = -25;
        tmp315[5] = -47;
        tmp315[8] = 1;
        tmp315[9] = -19;
        tmp315[10] = -35;
        tmp315[11] = 37;
        tmp315[12] = 21;
        tmp295[9] = tmp315;
        short[] tmp317 = new short[13];

        tmp317[0] = 185;
        tmp317[2] = 41;
        tmp317[3] = 43;
        tmp317[4] = -23;
        tmp317[5] = -46;
        tmp317[8] = 1;
        tmp317[9] = -19;
        tmp317[10] = -35;
        tmp317[11] = 37;
        tmp317[12] = 21;
        tmp295[10] = tmp317;
        short[] tmp319 = new short[13];

        tmp319[0] = 140;
        tmp319[1] = 84;
        tmp319[2] = 52;
        tmp319[3] = 42;
        tmp319[4] = -29;
        tmp319[5] = -46;
        tmp319[8] = 1;
        tmp319[9] = -19;
        tmp319[10] = -35;
        tmp319[11] = 37;
        tmp319[12] = 21;
        tmp295[11] = tmp319;
        short[] tmp321 = new short[13];

        tmp321[0] = 200;
        tmp321[1] = 134;
        tmp321[2] = 47;
        tmp321[3] = 25;
        tmp321[4] = -26;
        tmp321[5] = -25;
        tmp321[8] = 1;
        tmp321[9] = -19;
        tmp321[10] = -21;
        tmp321[11] = 37;
        tmp321[12] = 21;
        tmp295[12] = tmp321;
        short[] tmp323 = new short[13];

        tmp323[0] = 197;
        tmp323[1] = 160;
        tmp323[2] = 49;
        tmp323[3] = 21;
        tmp323[4] = -28;
        tmp323[5] = -21;
        tmp323[8] = 1;
        tmp323[9] = -19;
        tmp323[10] = -21;
        tmp323[11] = 37;
        tmp323[12] = 21;
        tmp295[13] = tmp323;
        short[] tmp325 = new short[13];

        tmp325[0] = 279;
        tmp325[2] = 36;
        tmp325[3] = 35;
        tmp325[4] = -21;
        tmp325[5] = -40;
        tmp325[8] = 1;
        tmp325[9] = -19;
        tmp325[10] = -35;
        tmp325[11] = 37;
        tmp325[12] = 21;
        tmp295[14] = tmp325;
        short[] tmp327 = new short[13];

        // Rows 15 to 30 of group 15 set only indices 0 to 5, so all their indices 6 to 12 read 0,
        // including index 8.
        tmp327[0] = 106;
        tmp327[1] = 44;
        tmp327[2] = 49;
        tmp327[3] = 21;
        tmp327[4] = -28;
        tmp327[5] = -21;
        tmp295[15] = tmp327;
        short[] tmp329 = new short[13];

        tmp329[0] = 192;
        tmp329[1] = 88;
        tmp329[2] = 45;
        tmp329[3] = 46;
        tmp329[4] = -24;
        tmp329[5] = -46;
        tmp295[16] = tmp329;
        short[] tmp331 = new short[13];

        tmp331[0] = 158;
        tmp331[1] = 43;
        tmp331[2] = 49;
        tmp331[3] = 41;
        tmp331[4] = -24;
        tmp331[5] = -41;
        tmp295[17] = tmp331;
        short[] tmp333 = new short[13];

        tmp333[0] = 53;
        tmp333[1] = 44;
        tmp333[2] = 53;
        tmp333[3] = 40;
        tmp333[4] = -28;
        tmp333[5] = -40;
        tmp295[18] = tmp333;
        short[] tmp335 = new short[13];

        tmp335[1] = 101;
        tmp335[2] = 53;
        tmp335[3] = 37;
        tmp335[4] = -28;
        tmp335[5] = -37;
        tmp295[19] = tmp335;
        short[] tmp337 = new short[13];

        tmp337[0] = 247;
        tmp337[1] = 134;
        tmp337[2] = 54;
        tmp337[3] = 31;
        tmp337[4] = -28;
        tmp337[5] = -31;
        tmp295[20] = tmp337;
        short[] tmp339 = new short[13];

        tmp339[0] = 246;
        tmp339[1] = 165;
        tmp339[2] = 57;
        tmp339[3] = 14;
        tmp339[4] = -31;
        tmp339[5] = -14;
        tmp295[21] = tmp339;
        short[] tmp341 = new short[13];

        tmp341[0] = 53;
        tmp341[1] = 84;
        tmp341[2] = 47;
        tmp341[3] = 47;
        tmp341[4] = -29;
        tmp341[5] = -47;
        tmp295[22] = tmp341;
        short[] tmp343 = new short[13];

        tmp343[0] = 226;
        tmp343[2] = 53;
        tmp343[3] = 43;
        tmp343[4] = -26;
        tmp343[5] = -46;
        tmp295[23] = tmp343;
        short[] tmp345 = new short[13];

        tmp345[0] = 207;
        tmp345[1] = 43;
        tmp345[2] = 59;
        tmp345[3] = 45;
        tmp345[4] = -29;
        tmp345[5] = -47;
        tmp295[24] = tmp345;
        short[] tmp347 = new short[13];

        tmp347[0] = 282;
        tmp347[1] = 87;
        tmp347[2] = 33;
        tmp347[3] = 39;
        tmp347[4] = -18;
        tmp347[5] = -34;
        tmp295[25] = tmp347;
        short[] tmp349 = new short[13];

        tmp349[1] = 138;
        tmp349[2] = 46;
        tmp349[3] = 48;
        tmp349[4] = -24;
        tmp349[5] = -43;
        tmp295[26] = tmp349;
        short[] tmp351 = new short[13];

        tmp351[0] = 53;
        tmp351[1] = 131;
        tmp351[2] = 54;
        tmp351[3] = 51;
        tmp351[4] = -28;
        tmp351[5] = -47;
        tmp295[27] = tmp351;
        short[] tmp353 = new short[13];

        tmp353[0] = 107;
        tmp353[1] = 131;
        tmp353[2] = 49;
        tmp353[3] = 50;
        tmp353[4] = -23;
        tmp353[5] = -50;
        tmp295[28] = tmp353;
        short[] tmp355 = new short[13];

        tmp355[0] = 266;
        tmp355[1] = 43;
        tmp355[2] = 44;
        tmp355[3] = 44;
        tmp355[4] = -23;
        tmp355[5] = -50;
        tmp295[29] = tmp355;
        short[] tmp357 = new short[13];

        tmp357[0] = 237;
        tmp357[1] = 88;
        tmp357[2] = 45;
        tmp357[3] = 46;
        tmp357[4] = -23;
        tmp357[5] = -50;
        tmp295[30] = tmp357;
        shortTables[15] = tmp295;

        // Group 16 has 6 rows. All share 1, -19, -45, 37, 45 at indices 8 to 12, and index 5 is
        // minus index 3 in each. Row 1's index 1 of 57 is row 0's index 3. Rows 2 and 4 take index
        // 0 of 62 from row 0's index 2, and rows 3 and 5 add 61 and 53 to reach 123 and 115.
        short[][] tmp359 = new short[6][];
        short[] tmp361 = new short[13];

        tmp361[2] = 62;
        tmp361[3] = 57;
        tmp361[4] = -32;
        tmp361[5] = -57;
        // Only rows 0 and 1 of group 16 fill indices 6 and 7, both with -10 and -49.
        tmp361[6] = -10;
        tmp361[7] = -49;
        tmp361[8] = 1;
        tmp361[9] = -19;
        tmp361[10] = -45;
        tmp361[11] = 37;
        tmp361[12] = 45;
        tmp359[0] = tmp361;
        short[] tmp363 = new short[13];

        tmp363[1] = 57;
        tmp363[2] = 62;
        tmp363[3] = 56;
        tmp363[4] = -32;
        tmp363[5] = -56;
        tmp363[6] = -10;
        tmp363[7] = -49;
        tmp363[8] = 1;
        tmp363[9] = -19;
        tmp363[10] = -45;
        tmp363[11] = 37;
        tmp363[12] = 45;
        tmp359[1] = tmp363;
        short[] tmp365 = new short[13];

        tmp365[0] = 62;
        tmp365[1] = 56;
        tmp365[2] = 61;
        tmp365[3] = 54;
        tmp365[4] = -31;
        tmp365[5] = -54;
        tmp365[8] = 1;
        tmp365[9] = -19;
        tmp365[10] = -45;
        tmp365[11] = 37;
        tmp365[12] = 45;
        tmp359[2] = tmp365;
        short[] tmp367 = new short[13];

        tmp367[0] = 123;
        tmp367[1] = 56;
        tmp367[2] = 50;
        tmp367[3] = 54;
        tmp367[4] = -27;
        tmp367[5] = -54;
        tmp367[8] = 1;
        tmp367[9] = -19;
        tmp367[10] = -45;
        tmp367[11] = 37;
        tmp367[12] = 45;
        tmp359[3] = tmp367;
        short[] tmp369 = new short[13];

        tmp369[0] = 62;
        tmp369[2] = 53;
        tmp369[3] = 56;
        tmp369[4] = -30;
        tmp369[5] = -56;
        tmp369[8] = 1;
        tmp369[9] = -19;
        tmp369[10] = -45;
        tmp369[11] = 37;
        tmp369[12] = 45;
        tmp359[4] = tmp369;
        short[] tmp371 = new short[13];

        tmp371[0] = 115;
        tmp371[2] = 58;
        tmp371[3] = 56;
        tmp371[4] = -29;
        tmp371[5] = -56;
        tmp371[8] = 1;
        tmp371[9] = -19;
        tmp371[10] = -45;
        tmp371[11] = 37;
        tmp371[12] = 45;
        tmp359[5] = tmp371;
        shortTables[16] = tmp359;
        // Every slot from 0 to 16 has been assigned by this point, so the returned outer array has
        // no null entries.
        return shortTables;
    }

    /**
     * Built after shortTables because interface field initializers run in textual order. Outside
     * the placeholder rows, each row is a list of non-negative values that ends in -1.
     */
    byte[][][] byteTables = createByteTables();

    /**
     * Returns a new tree on each call and runs straight through, like the short builder. Most rows
     * are array literals. The few built by index assignment rely on a new byte array starting at
     * zero to supply their leading 0 entries.
     */
    static byte[][][] createByteTables() {
        // Seventeen slots, the same count as shortTables' outer array. Every row outside the
        // placeholder slots ends with -1, so the number of entries before the terminator is the
        // row length minus one.
        byte[][][] byteTables = new byte[17][][];
        // Group 0 has 19 rows whose values run from 0 to 66, often repeated in runs; row 9 has 25
        // six times in a row. The values 50 to 57 never occur in this group.
        byte[][] tmp0 = new byte[19][];
        byte[] tmp1 = new byte[7];

        // Index 0 keeps its zero default, so row 0 reads 0, 1, 2, 3, 4, 5, -1. Groups 5, 6 and 7
        // repeat this row as their row 0, and group 15 repeats it as its row 1.
        tmp1[1] = 1;
        tmp1[2] = 2;
        tmp1[3] = 3;
        tmp1[4] = 4;
        tmp1[5] = 5;
        tmp1[6] = -1;
        tmp0[0] = tmp1;
        // Rows 1 and 2 here, 6, 7, 8, 9, -1 and 7, -1, reappear unchanged as rows 1 and 2 of
        // groups 5, 6 and 7.
        tmp0[1] = new byte[]{6, 7, 8, 9, -1};
        tmp0[2] = new byte[]{7, -1};
        tmp0[3] = new byte[]{10, -1};
        tmp0[4] = new byte[]{11, 12, 13, 14, 14, -1};
        // Row 5, 15, 15, 16, 16, 17, 17, -1, reappears as row 3 of groups 6 and 7.
        tmp0[5] = new byte[]{15, 15, 16, 16, 17, 17, -1};
        tmp0[6] = new byte[]{19, -1};
        tmp0[7] = new byte[]{18, 18, 19, 19, 20, 20, 19, 19, -1};
        tmp0[8] = new byte[]{21, 22, 23, 24, -1};
        tmp0[9] = new byte[]{25, 25, 25, 25, 25, 25, 26, 27, 28, 28, -1};
        tmp0[10] = new byte[]{29, 30, 31, 32, -1};
        tmp0[11] = new byte[]{33, 34, 35, 36, -1};
        tmp0[12] = new byte[]{37, 37, 38, 38, 39, 40, 41, -1};
        tmp0[13] = new byte[]{42, 43, 43, -1};
        tmp0[14] = new byte[]{44, 45, 46, 47, 48, 49, -1};
        // Rows 15 and 16 each hold a single value, 58 and 59.
        tmp0[15] = new byte[]{58, -1};
        tmp0[16] = new byte[]{59, -1};
        // Rows 17 and 18 are the longest in the group, with 12 values before the terminator. Row
        // 17 ends by stepping down through 27, 26 and 25, values also used in row 9. Row 18 ends
        // with four 10s, the only value of row 3.
        tmp0[17] = new byte[]{60, 60, 61, 61, 62, 63, 27, 26, 26, 25, 25, 25, -1};
        tmp0[18] = new byte[]{64, 64, 64, 64, 65, 65, 65, 66, 10, 10, 10, 10, -1};
        byteTables[0] = tmp0;

        // Byte slots 1 and 2 hold a lone 0 and, unlike the real rows, no -1 terminator; slots 4,
        // 8, 11, 13 and 14 below match them. These are not the same slots as the short
        // placeholders: short slot 1 holds real rows, and byte slots 6 and 7 hold real rows.
        byteTables[1] = new byte[][]{new byte[1]};
        byteTables[2] = new byte[][]{new byte[1]};

        // Group 3 has two rows. Row 0 is 0, -1, with the 0 coming from the zero default. Row 1
        // lists 1 to 6 in pairs and then six more 4s, so its values stay between 1 and 6;
        // shortTables[3] has 7 rows.
        byte[][] tmp3 = new byte[2][];
        byte[] tmp4 = new byte[2];

        tmp4[1] = -1;
        tmp3[0] = tmp4;
        tmp3[1] = new byte[]{1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 4, 4, 4, 4, 4, 4, -1};
        byteTables[3] = tmp3;

        byteTables[4] = new byte[][]{new byte[1]};

        // Group 5 has 11 rows with values from 0 to 19, and shortTables[5] has 20 rows. Rows 6 to
        // 10 each repeat a single value six times, 12 through 16 in order. Row 5 repeats 17, 18
        // and 19 three times each.
        byte[][] tmp6 = new byte[11][];
        byte[] tmp7 = new byte[7];

        tmp7[1] = 1;
        tmp7[2] = 2;
        tmp7[3] = 3;
        tmp7[4] = 4;
        tmp7[5] = 5;
        tmp7[6] = -1;
        tmp6[0] = tmp7;
        tmp6[1] = new byte[]{6, 7, 8, 9, -1};
        tmp6[2] = new byte[]{7, -1};
        tmp6[3] = new byte[]{10, -1};
        tmp6[4] = new byte[]{11, -1};
        tmp6[5] = new byte[]{17, 17, 17, 18, 18, 18, 19, 19, 19, -1};
        tmp6[6] = new byte[]{12, 12, 12, 12, 12, 12, -1};
        tmp6[7] = new byte[]{13, 13, 13, 13, 13, 13, -1};
        tmp6[8] = new byte[]{14, 14, 14, 14, 14, 14, -1};
        tmp6[9] = new byte[]{15, 15, 15, 15, 15, 15, -1};
        tmp6[10] = new byte[]{16, 16, 16, 16, 16, 16, -1};
        byteTables[5] = tmp6;

        // Groups 6 and 7 share their first four rows with each other and with group 0's rows 0, 1,
        // 2 and 5. They differ only in row 4: group 6 uses 54 to 57 and group 7 uses 50 to 53, the
        // values that group 0 lacks. shortTables[6] and shortTables[7] are one-zero placeholders.
        byte[][] tmp9 = new byte[5][];
        byte[] tmp10 = new byte[7];

        tmp10[1] = 1;
        tmp10[2] = 2;
        tmp10[3] = 3;
        tmp10[4] = 4;
        tmp10[5] = 5;
        tmp10[6] = -1;
        tmp9[0] = tmp10;
        tmp9[1] = new byte[]{6, 7, 8, 9, -1};
        tmp9[2] = new byte[]{7, -1};
        tmp9[3] = new byte[]{15, 15, 16, 16, 17, 17, -1};
        // Row 4 rises 54, 55, 55, 55, 56, 57, 57, 57 and then steps back down 56, 55, 54, eleven
        // values before the terminator.
        tmp9[4] = new byte[]{54, 55, 55, 55, 56, 57, 57, 57, 56, 55, 54, -1};
        byteTables[6] = tmp9;

        byte[][] tmp12 = new byte[5][];
        byte[] tmp13 = new byte[7];

        tmp13[1] = 1;
        tmp13[2] = 2;
        tmp13[3] = 3;
        tmp13[4] = 4;
        tmp13[5] = 5;
        tmp13[6] = -1;
        tmp12[0] = tmp13;
        tmp12[1] = new byte[]{6, 7, 8, 9, -1};
        tmp12[2] = new byte[]{7, -1};
        tmp12[3] = new byte[]{15, 15, 16, 16, 17, 17, -1};
        // Row 4 of group 7 holds 50, 51, 51, 51, 52, 53, 51, 50, so 51 appears four times and the
        // row ends on the value it starts with.
        tmp12[4] = new byte[]{50, 51, 51, 51, 52, 53, 51, 50, -1};
        byteTables[7] = tmp12;

        byteTables[8] = new byte[][]{new byte[1]};

        // Group 9 has 6 rows with values from 0 to 7, and shortTables[9] has 8 rows. Row 0 is
        // built by index, so its first two entries stay 0, giving 0, 0, 1, 1, 2, 2, -1. Rows 1 to
        // 4 are the single values 4 to 7, and row 5 repeats 3 three times.
        byte[][] tmp15 = new byte[6][];
        byte[] tmp16 = new byte[7];

        tmp16[2] = 1;
        tmp16[3] = 1;
        tmp16[4] = 2;
        tmp16[5] = 2;
        tmp16[6] = -1;
        tmp15[0] = tmp16;
        tmp15[1] = new byte[]{4, -1};
        tmp15[2] = new byte[]{5, -1};
        tmp15[3] = new byte[]{6, -1};
        tmp15[4] = new byte[]{7, -1};
        tmp15[5] = new byte[]{3, 3, 3, -1};
        byteTables[9] = tmp15;

        // Group 10 is five one-value rows, 6 through 10 in order, with no row for 0 to 5.
        // shortTables[10] has 11 rows.
        byteTables[10] = new byte[][]{{6, -1}, {7, -1}, {8, -1}, {9, -1}, {10, -1}};

        // Slot 11 is a placeholder with one zero.
        byteTables[11] = new byte[][]{new byte[1]};

        // Group 12 is three one-value rows: 0, 1 and 2. Row 0 takes its 0 from the zero default,
        // and shortTables[12] has 7 rows.
        byte[][] tmp18 = new byte[3][];
        byte[] tmp19 = new byte[2];

        tmp19[1] = -1;
        tmp18[0] = tmp19;
        tmp18[1] = new byte[]{1, -1};
        tmp18[2] = new byte[]{2, -1};
        byteTables[12] = tmp18;

        // Slots 13 and 14 are placeholders with one zero each.
        byteTables[13] = new byte[][]{new byte[1]};
        byteTables[14] = new byte[][]{new byte[1]};

        // Group 15 has 8 rows that together cover every value from 0 to 30, and shortTables[15]
        // has 31 rows. Unlike groups 0, 5, 6 and 7, its 0 to 5 row is row 1; row 0 is three 12s
        // followed by three 13s.
        byte[][] tmp21 = new byte[8][];

        tmp21[0] = new byte[]{12, 12, 12, 13, 13, 13, -1};

        byte[] tmp22 = new byte[7];

        tmp22[1] = 1;
        tmp22[2] = 2;
        tmp22[3] = 3;
        tmp22[4] = 4;
        tmp22[5] = 5;
        tmp22[6] = -1;
        tmp21[1] = tmp22;
        tmp21[2] = new byte[]{16, 17, 18, 19, 20, 21, 21, 21, -1};
        tmp21[3] = new byte[]{6, 7, 8, 9, 10, 11, -1};
        tmp21[4] = new byte[]{22, 23, 24, -1};
        tmp21[5] = new byte[]{14, -1};
        // Row 6 lists 15 before 13, the only row in this group whose values fall rather than rise.
        // The value 13 also appears in row 0.
        tmp21[6] = new byte[]{15, 13, -1};
        tmp21[7] = new byte[]{25, 26, 27, 28, 29, 30, -1};
        byteTables[15] = tmp21;

        // Group 16 has 4 rows with values from 0 to 5, and shortTables[16] has 6 rows. Rows 0 and
        // 1 are built by index, so their leading entries come from the zero default: row 0 is 0,
        // -1 and row 1 is 0, 1, -1. Rows 2 and 3 both start with 2.
        byte[][] tmp24 = new byte[4][];

        byte[] tmp25 = new byte[2];

        tmp25[1] = -1;
        tmp24[0] = tmp25;

        byte[] tmp26 = new byte[3];

        tmp26[1] = 1;
        tmp26[2] = -1;
        tmp24[1] = tmp26;
        tmp24[2] = new byte[]{2, -1};
        tmp24[3] = new byte[]{2, 3, 4, 5, -1};
        byteTables[16] = tmp24;
        // All 17 byte slots are assigned before the return, so, as in the short tree, no outer
        // entry is null.
        return byteTables;
    }
}
