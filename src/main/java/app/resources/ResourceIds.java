/*
 * Declares small int constants, all between 0 and 66 and grouped in runs that step by one, plus
 * int arrays of much larger positive values, with no methods and no instance state. The int
 * constants are compile-time constants, so javac copies each value into every class that reads it,
 * and a changed value reaches that class only after it is recompiled. The arrays are separate
 * objects reached through their fields at run time. Many constants share a value and many arrays
 * repeat each other's values, so a number alone does not tell which name produced it, and nothing
 * here checks a constant against any array's length.
 */
package app.resources;

/** Styleable attribute id arrays and the attribute indices into them. */
public final class ResourceIds {
  /**
   * Together with ATTR_r0 to ATTR_z0, the names ending in 0 from ATTR_A0 to ATTR_Z0 step by one
   * from 10 up to 35. ATTR_a0 to ATTR_l0 form a second run, from 9 to 20, so ATTR_z0 and ATTR_a0
   * are both 9 and ATTR_A0 and ATTR_b0 are both 10.
   */
  public static final int ATTR_A0 = 10;
  /**
   * ATTR_p1, ATTR_q1 and ATTR_r1, then ATTR_s1 to ATTR_z1 and ATTR_A1 to ATTR_M1, cover 0 to 23
   * with no gap, so ATTR_A1 at 11 comes straight after ATTR_z1 at 10. ATTR_i1 and ATTR_j1, ATTR_l1
   * to ATTR_n1, and ATTR_O1 and ATTR_P1 each restart at 0 and overlap that run.
   */
  public static final int ATTR_A1 = 11;
  /**
   * ATTR_A4 stands apart from the other runs of names ending in 4, which start at 0: ATTR_Q4 to
   * ATTR_Z4 give 0 to 9 and ATTR_a4 to ATTR_e4 give 0 to 4. Its value 2 equals ATTR_S4, ATTR_c4
   * and ATTR_w4.
   */
  public static final int ATTR_A4 = 2;
  /**
   * ATTR_v6 to ATTR_F6 run from 0 to 10, so ATTR_A6 at 5 is the sixth value of that run. After it
   * ATTR_G6 is 12 and ATTR_H6 is 14, which leaves 11 and 13 without a name in this run.
   */
  public static final int ATTR_A6 = 5;
  /**
   * Names ending in 7 step by one from ATTR_a7 at 15 through ATTR_z7 at 40, and then from ATTR_A7
   * at 41 to ATTR_P7 at 56. After ATTR_P7 the run jumps to ATTR_Q7 at 59, so no name here holds 57
   * or 58.
   */
  public static final int ATTR_A7 = 41;
  public static final int ATTR_B0 = 11;
  public static final int ATTR_B1 = 12;
  /**
   * ATTR_B2, ATTR_C2 and ATTR_D2 give 0, 1 and 2, the same values as ATTR_B3, ATTR_C3 and ATTR_D3
   * below. All of them are plain ints, so code that receives one of these values cannot tell which
   * of the two names it came from.
   */
  public static final int ATTR_B2 = 0;
  public static final int ATTR_B3 = 0;
  public static final int ATTR_B6 = 6;
  public static final int ATTR_B7 = 42;
  public static final int ATTR_C0 = 12;
  public static final int ATTR_C1 = 13;
  public static final int ATTR_C2 = 1;
  public static final int ATTR_C3 = 1;
  public static final int ATTR_C6 = 7;
  public static final int ATTR_C7 = 43;
  public static final int ATTR_D0 = 13;
  public static final int ATTR_D1 = 14;
  public static final int ATTR_D2 = 2;
  public static final int ATTR_D3 = 2;
  /**
   * ATTR_D5, ATTR_I5, ATTR_K5 and ATTR_N5 are all 0. From ATTR_N5 the names ending in 5 climb one
   * per letter through ATTR_r5 at 27, and ATTR_s5 to ATTR_w5 then resume at 30 to 34, which leaves
   * 28 and 29 unnamed.
   */
  public static final int ATTR_D5 = 0;
  public static final int ATTR_D6 = 8;
  public static final int ATTR_D7 = 44;
  public static final int ATTR_E0 = 14;
  public static final int ATTR_E1 = 15;
  public static final int ATTR_E6 = 9;
  public static final int ATTR_E7 = 45;
  public static final int ATTR_F0 = 15;
  public static final int ATTR_F1 = 16;
  /**
   * ATTR_F3 to ATTR_I3 give 1 to 4 and ATTR_J3 to ATTR_M3 give 6 to 9, so this span of names has
   * no value 5: ATTR_I3 is 4 and the next, ATTR_J3, is 6.
   */
  public static final int ATTR_F3 = 1;
  public static final int ATTR_F6 = 10;
  public static final int ATTR_F7 = 46;
  /**
   * The single-letter names ATTR_G to ATTR_N hold 1 to 8, while ATTR_R to ATTR_Z hold 0 to 8, so
   * ATTR_G equals ATTR_S and ATTR_N equals ATTR_Z. A switch cannot list both names of such a pair
   * as case labels, because Java rejects duplicate constant labels in one switch.
   */
  public static final int ATTR_G = 1;
  public static final int ATTR_G0 = 16;
  public static final int ATTR_G1 = 17;
  public static final int ATTR_G3 = 2;
  public static final int ATTR_G6 = 12;
  public static final int ATTR_G7 = 47;
  public static final int ATTR_H = 2;
  public static final int ATTR_H0 = 17;
  public static final int ATTR_H1 = 18;
  public static final int ATTR_H3 = 3;
  public static final int ATTR_H6 = 14;
  public static final int ATTR_H7 = 48;
  public static final int ATTR_I = 3;
  public static final int ATTR_I0 = 18;
  public static final int ATTR_I1 = 19;
  public static final int ATTR_I3 = 4;
  public static final int ATTR_I5 = 0;
  public static final int ATTR_I7 = 49;
  public static final int ATTR_J = 4;
  public static final int ATTR_J0 = 19;
  public static final int ATTR_J1 = 20;
  public static final int ATTR_J3 = 6;
  /**
   * ATTR_J6 and ATTR_L6 are both 0. From ATTR_L6 the names ending in 6 climb one per letter to
   * ATTR_Z6 at 14; for example ATTR_M6 is 1 and ATTR_V6 is 10.
   */
  public static final int ATTR_J6 = 0;
  public static final int ATTR_J7 = 50;
  public static final int ATTR_K = 5;
  public static final int ATTR_K0 = 20;
  public static final int ATTR_K1 = 21;
  public static final int ATTR_K3 = 7;
  public static final int ATTR_K5 = 0;
  public static final int ATTR_K7 = 51;
  public static final int ATTR_L = 6;
  public static final int ATTR_L0 = 21;
  public static final int ATTR_L1 = 22;
  public static final int ATTR_L3 = 8;
  public static final int ATTR_L6 = 0;
  public static final int ATTR_L7 = 52;
  public static final int ATTR_M = 7;
  public static final int ATTR_M0 = 22;
  public static final int ATTR_M1 = 23;
  public static final int ATTR_M3 = 9;
  public static final int ATTR_M6 = 1;
  public static final int ATTR_M7 = 53;
  public static final int ATTR_N = 8;
  public static final int ATTR_N0 = 23;
  public static final int ATTR_N5 = 0;
  public static final int ATTR_N6 = 2;
  public static final int ATTR_N7 = 54;
  public static final int ATTR_O0 = 24;
  /**
   * ATTR_O1 and ATTR_P1 repeat 0 and 1, the first two values of the run that begins at ATTR_p1.
   */
  public static final int ATTR_O1 = 0;
  /**
   * ATTR_O3 to ATTR_X3 run from 0 to 9, one per letter. The lowercase run from ATTR_g3 also starts
   * at 0, so ATTR_O3 equals ATTR_g3, and ATTR_X3 equals ATTR_p3 at 9.
   */
  public static final int ATTR_O3 = 0;
  public static final int ATTR_O5 = 1;
  public static final int ATTR_O6 = 3;
  public static final int ATTR_O7 = 55;
  public static final int ATTR_P0 = 25;
  public static final int ATTR_P1 = 1;
  public static final int ATTR_P3 = 1;
  public static final int ATTR_P5 = 2;
  public static final int ATTR_P6 = 4;
  public static final int ATTR_P7 = 56;
  public static final int ATTR_Q0 = 26;
  public static final int ATTR_Q3 = 2;
  public static final int ATTR_Q4 = 0;
  public static final int ATTR_Q5 = 3;
  public static final int ATTR_Q6 = 5;
  /**
   * Traced from its run: ATTR_P7 is 56, so a step of one would give 57, but ATTR_Q7 is 59 and
   * ATTR_R7 to ATTR_X7 follow at 60 to 66. A loop from the first to the last value of this run
   * would therefore pass two values that carry no name.
   */
  public static final int ATTR_Q7 = 59;
  /**
   * ATTR_R, ATTR_l and ATTR_v are each 0, and ATTR_S, ATTR_m and ATTR_w are each 1. Three runs of
   * single-letter names begin at 0 independently of each other.
   */
  public static final int ATTR_R = 0;
  public static final int ATTR_R0 = 27;
  public static final int ATTR_R3 = 3;
  public static final int ATTR_R4 = 1;
  public static final int ATTR_R5 = 4;
  public static final int ATTR_R6 = 6;
  public static final int ATTR_R7 = 60;
  public static final int ATTR_S = 1;
  public static final int ATTR_S0 = 28;
  public static final int ATTR_S3 = 4;
  public static final int ATTR_S4 = 2;
  public static final int ATTR_S5 = 5;
  public static final int ATTR_S6 = 7;
  public static final int ATTR_S7 = 61;
  public static final int ATTR_T = 2;
  public static final int ATTR_T0 = 29;
  /**
   * ATTR_T2 and ATTR_U2 give 0 and 1. ATTR_Z2, ATTR_d2, ATTR_g2 and ATTR_w2 also hold 0, so
   * several names ending in 2 share that value.
   */
  public static final int ATTR_T2 = 0;
  public static final int ATTR_T3 = 5;
  public static final int ATTR_T4 = 3;
  public static final int ATTR_T5 = 6;
  public static final int ATTR_T6 = 8;
  public static final int ATTR_T7 = 62;
  public static final int ATTR_U = 3;
  public static final int ATTR_U0 = 30;
  public static final int ATTR_U2 = 1;
  public static final int ATTR_U3 = 6;
  public static final int ATTR_U4 = 4;
  public static final int ATTR_U5 = 7;
  public static final int ATTR_U6 = 9;
  public static final int ATTR_U7 = 63;
  public static final int ATTR_V = 4;
  public static final int ATTR_V0 = 31;
  public static final int ATTR_V3 = 7;
  public static final int ATTR_V4 = 5;
  public static final int ATTR_V5 = 8;
  public static final int ATTR_V6 = 10;
  public static final int ATTR_V7 = 64;
  public static final int ATTR_W = 5;
  public static final int ATTR_W0 = 32;
  public static final int ATTR_W3 = 8;
  public static final int ATTR_W4 = 6;
  public static final int ATTR_W5 = 9;
  public static final int ATTR_W6 = 11;
  public static final int ATTR_W7 = 65;
  public static final int ATTR_X = 6;
  public static final int ATTR_X0 = 33;
  public static final int ATTR_X3 = 9;
  public static final int ATTR_X4 = 7;
  public static final int ATTR_X6 = 12;
  public static final int ATTR_X7 = 66;
  public static final int ATTR_Y = 7;
  public static final int ATTR_Y0 = 34;
  public static final int ATTR_Y4 = 8;
  public static final int ATTR_Y6 = 13;
  public static final int ATTR_Z = 8;
  public static final int ATTR_Z0 = 35;
  public static final int ATTR_Z2 = 0;
  public static final int ATTR_Z4 = 9;
  public static final int ATTR_Z6 = 14;
  /**
   * ATTR_Z7 is 0, not the next step after ATTR_X7 at 66. It is the only name ending in 7 with a
   * value below 15.
   */
  public static final int ATTR_Z7 = 0;
  public static final int ATTR_a0 = 9;
  public static final int ATTR_a1 = 36;
  public static final int ATTR_a3 = 1;
  public static final int ATTR_a4 = 0;
  public static final int ATTR_a5 = 10;
  public static final int ATTR_a7 = 15;
  /**
   * ATTR_a8 and ATTR_b8, at 1 and 2, are the only names ending in 8, and neither of them holds 0.
   */
  public static final int ATTR_a8 = 1;
  public static final int ATTR_b0 = 10;
  public static final int ATTR_b1 = 37;
  public static final int ATTR_b3 = 2;
  public static final int ATTR_b4 = 1;
  public static final int ATTR_b5 = 11;
  /**
   * ATTR_b6 to ATTR_k6 run from 0 to 9. This is a third run among the names ending in 6, beside
   * ATTR_v6 to ATTR_H6 and ATTR_L6 to ATTR_Z6.
   */
  public static final int ATTR_b6 = 0;
  public static final int ATTR_b7 = 16;
  public static final int ATTR_b8 = 2;
  public static final int ATTR_c0 = 11;
  public static final int ATTR_c1 = 39;
  public static final int ATTR_c3 = 3;
  public static final int ATTR_c4 = 2;
  public static final int ATTR_c5 = 12;
  public static final int ATTR_c6 = 1;
  public static final int ATTR_c7 = 17;
  public static final int ATTR_d0 = 12;
  public static final int ATTR_d1 = 40;
  /**
   * ATTR_d2 and ATTR_e2 give 0 and 1. ATTR_g2 starts again at 0 and the run climbs to ATTR_s2 at
   * 12; ATTR_t2 and ATTR_u2 then jump to 15 and 16.
   */
  public static final int ATTR_d2 = 0;
  public static final int ATTR_d3 = 4;
  public static final int ATTR_d4 = 3;
  public static final int ATTR_d5 = 13;
  public static final int ATTR_d6 = 2;
  public static final int ATTR_d7 = 18;
  public static final int ATTR_e0 = 13;
  public static final int ATTR_e1 = 41;
  public static final int ATTR_e2 = 1;
  public static final int ATTR_e3 = 5;
  public static final int ATTR_e4 = 4;
  public static final int ATTR_e5 = 14;
  public static final int ATTR_e6 = 3;
  public static final int ATTR_e7 = 19;
  public static final int ATTR_f0 = 14;
  /**
   * After ATTR_e4 at 4, ATTR_f4 is 6, so the run from ATTR_a4 to ATTR_j4 has no name for 5 and
   * ends at 10.
   */
  public static final int ATTR_f4 = 6;
  public static final int ATTR_f5 = 15;
  public static final int ATTR_f6 = 4;
  public static final int ATTR_f7 = 20;
  public static final int ATTR_g0 = 15;
  public static final int ATTR_g2 = 0;
  /**
   * ATTR_g3 to ATTR_w3 climb from 0 to 16. ATTR_x3 to ATTR_z3 then continue at 19 to 21, skipping
   * 17 and 18, while ATTR_a3 to ATTR_e3 hold 1 to 5 and overlap the start of this run.
   */
  public static final int ATTR_g3 = 0;
  public static final int ATTR_g4 = 7;
  public static final int ATTR_g5 = 16;
  public static final int ATTR_g6 = 5;
  public static final int ATTR_g7 = 21;
  public static final int ATTR_h0 = 16;
  public static final int ATTR_h2 = 1;
  public static final int ATTR_h3 = 1;
  public static final int ATTR_h4 = 8;
  public static final int ATTR_h5 = 17;
  public static final int ATTR_h6 = 6;
  public static final int ATTR_h7 = 22;
  public static final int ATTR_i0 = 17;
  public static final int ATTR_i1 = 0;
  public static final int ATTR_i2 = 2;
  public static final int ATTR_i3 = 2;
  public static final int ATTR_i4 = 9;
  public static final int ATTR_i5 = 18;
  public static final int ATTR_i6 = 7;
  public static final int ATTR_i7 = 23;
  public static final int ATTR_j0 = 18;
  public static final int ATTR_j1 = 1;
  public static final int ATTR_j2 = 3;
  public static final int ATTR_j3 = 3;
  public static final int ATTR_j4 = 10;
  public static final int ATTR_j5 = 19;
  public static final int ATTR_j6 = 8;
  public static final int ATTR_j7 = 24;
  public static final int ATTR_k0 = 19;
  public static final int ATTR_k2 = 4;
  public static final int ATTR_k3 = 4;
  public static final int ATTR_k5 = 20;
  public static final int ATTR_k6 = 9;
  public static final int ATTR_k7 = 25;
  public static final int ATTR_l = 0;
  public static final int ATTR_l0 = 20;
  public static final int ATTR_l1 = 0;
  public static final int ATTR_l2 = 5;
  public static final int ATTR_l3 = 5;
  public static final int ATTR_l5 = 21;
  public static final int ATTR_l7 = 26;
  public static final int ATTR_m = 1;
  public static final int ATTR_m1 = 1;
  public static final int ATTR_m2 = 6;
  public static final int ATTR_m3 = 6;
  public static final int ATTR_m5 = 22;
  public static final int ATTR_m7 = 27;
  public static final int ATTR_n = 2;
  public static final int ATTR_n1 = 2;
  public static final int ATTR_n2 = 7;
  public static final int ATTR_n3 = 7;
  /**
   * ATTR_n4 and ATTR_o4, ATTR_q4 and ATTR_r4, ATTR_u4 to ATTR_w4, and ATTR_y4 and ATTR_z4 are
   * short runs that each start again at 0.
   */
  public static final int ATTR_n4 = 0;
  public static final int ATTR_n5 = 23;
  public static final int ATTR_n7 = 28;
  public static final int ATTR_o = 3;
  public static final int ATTR_o2 = 8;
  public static final int ATTR_o3 = 8;
  public static final int ATTR_o4 = 1;
  public static final int ATTR_o5 = 24;
  public static final int ATTR_o7 = 29;
  public static final int ATTR_p = 4;
  public static final int ATTR_p1 = 0;
  public static final int ATTR_p2 = 9;
  public static final int ATTR_p3 = 9;
  public static final int ATTR_p5 = 25;
  public static final int ATTR_p7 = 30;
  public static final int ATTR_q = 5;
  public static final int ATTR_q1 = 1;
  public static final int ATTR_q2 = 10;
  public static final int ATTR_q3 = 10;
  public static final int ATTR_q4 = 0;
  public static final int ATTR_q5 = 26;
  public static final int ATTR_q7 = 31;
  public static final int ATTR_r = 6;
  /**
   * ATTR_r0 and ATTR_s0 are 0 and 1, ATTR_t0 is 3, and the run then climbs by one up to ATTR_Z0.
   * Traced across every name ending in 0, 2 is the only value from 0 to 35 that none of them
   * holds.
   */
  public static final int ATTR_r0 = 0;
  public static final int ATTR_r1 = 2;
  public static final int ATTR_r2 = 11;
  public static final int ATTR_r3 = 11;
  public static final int ATTR_r4 = 1;
  public static final int ATTR_r5 = 27;
  public static final int ATTR_r7 = 32;
  public static final int ATTR_s = 7;
  public static final int ATTR_s0 = 1;
  public static final int ATTR_s1 = 3;
  public static final int ATTR_s2 = 12;
  public static final int ATTR_s3 = 12;
  public static final int ATTR_s5 = 30;
  public static final int ATTR_s7 = 33;
  public static final int ATTR_t0 = 3;
  public static final int ATTR_t1 = 4;
  public static final int ATTR_t2 = 15;
  public static final int ATTR_t3 = 13;
  public static final int ATTR_t5 = 31;
  public static final int ATTR_t7 = 34;
  public static final int ATTR_u0 = 4;
  public static final int ATTR_u1 = 5;
  public static final int ATTR_u2 = 16;
  public static final int ATTR_u3 = 14;
  public static final int ATTR_u4 = 0;
  public static final int ATTR_u5 = 32;
  public static final int ATTR_u7 = 35;
  public static final int ATTR_v = 0;
  public static final int ATTR_v0 = 5;
  public static final int ATTR_v1 = 6;
  public static final int ATTR_v3 = 15;
  public static final int ATTR_v4 = 1;
  public static final int ATTR_v5 = 33;
  public static final int ATTR_v6 = 0;
  public static final int ATTR_v7 = 36;
  public static final int ATTR_w = 1;
  public static final int ATTR_w0 = 6;
  public static final int ATTR_w1 = 7;
  public static final int ATTR_w2 = 0;
  public static final int ATTR_w3 = 16;
  public static final int ATTR_w4 = 2;
  public static final int ATTR_w5 = 34;
  public static final int ATTR_w6 = 1;
  public static final int ATTR_w7 = 37;
  public static final int ATTR_x = 2;
  public static final int ATTR_x0 = 7;
  public static final int ATTR_x1 = 8;
  public static final int ATTR_x3 = 19;
  public static final int ATTR_x6 = 2;
  public static final int ATTR_x7 = 38;
  public static final int ATTR_y0 = 8;
  public static final int ATTR_y1 = 9;
  public static final int ATTR_y3 = 20;
  public static final int ATTR_y4 = 0;
  public static final int ATTR_y6 = 3;
  public static final int ATTR_y7 = 39;
  public static final int ATTR_z0 = 9;
  public static final int ATTR_z1 = 10;
  public static final int ATTR_z3 = 21;
  public static final int ATTR_z4 = 1;
  public static final int ATTR_z6 = 4;
  public static final int ATTR_z7 = 40;
  /**
   * Reading any array field here causes the class to be initialized, which builds every array in
   * this class at once. Reading only the int constants does not, because their values are already
   * copied into the reading class. This array holds 29 ascending values, so valid positions are 0
   * to 28 and position 29 throws ArrayIndexOutOfBoundsException. The values 2130968943 to
   * 2130968948 at positions 3 to 8 also appear, in the same order, in STYLEABLE_c8.
   */
  public static final int[] STYLEABLE_a = new int[]{ 2130968726, 2130968733, 2130968734,
      2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968986, 2130969015,
      2130969016, 2130969054, 2130969181, 2130969188, 2130969194, 2130969195, 2130969199, 2130969219,
      2130969243, 2130969367, 2130969496, 2130969555, 2130969574, 2130969575, 2130969708, 2130969712,
      2130969848, 2130969862 };
  /**
   * A single value, so only position 0 exists. For example, an index of 0, as in ATTR_R, reads it,
   * while 1, as in ATTR_S, would throw ArrayIndexOutOfBoundsException. The same value opens
   * STYLEABLE_X1, STYLEABLE_R2 and STYLEABLE_P4.
   */
  public static final int[] STYLEABLE_b = new int[]{ 16842931 };
  /**
   * Its only value also appears inside larger arrays such as STYLEABLE_o0, STYLEABLE_S1 and
   * STYLEABLE_K6. Each array holds its own copy, so a write into this one does not change them.
   */
  public static final int[] STYLEABLE_c = new int[]{ 16843071 };
  /**
   * Length 0: every index, including 0, throws ArrayIndexOutOfBoundsException, and a for-each loop
   * over it runs zero times. STYLEABLE_y is also empty but is a different object, so comparing the
   * two with == gives false.
   */
  public static final int[] STYLEABLE_d = new int[0];
  /**
   * Every value except 2130968877 also appears in STYLEABLE_a. Its first two values match
   * STYLEABLE_a's first two, and its last value is also STYLEABLE_a's last.
   */
  public static final int[] STYLEABLE_e = new int[]{ 2130968726, 2130968733, 2130968877, 2130969181,
      2130969712, 2130969862 };
  public static final int[] STYLEABLE_f = new int[]{ 2130969084, 2130969225 };
  public static final int[] STYLEABLE_g = new int[]{ 16842994, 2130968789, 2130968792, 2130969356, 2130969357, 2130969491, 2130969648, 2130969654 };
  /**
   * STYLEABLE_n6 holds the same six values in the same order. The two are distinct objects, so
   * Arrays.equals reports true while == reports false, and a write into one leaves the other
   * unchanged.
   */
  public static final int[] STYLEABLE_h = new int[]{ 16843036, 16843156, 16843157, 16843158,
      16843532, 16843533 };
  /**
   * Its second value, 16843161, is also the first value of STYLEABLE_j and the only value of
   * STYLEABLE_o6.
   */
  public static final int[] STYLEABLE_i = new int[]{ 16842960, 16843161 };
  public static final int[] STYLEABLE_j = new int[]{ 16843161, 16843849, 16843850, 16843851 };
  public static final int[] STYLEABLE_k = new int[]{ 16842964, 16843919, 16844096, 2130969054,
      2130969085, 2130969346, 2130969347, 2130969698 };
  /**
   * The values 2130969691 to 2130969693 lie between its second and third values and are absent
   * here; the last two of them make up all of STYLEABLE_k4.
   */
  public static final int[] STYLEABLE_t = new int[]{ 2130969689, 2130969690, 2130969694, 2130969695 };
  /**
   * Three consecutive values, so position k holds 2130969342 plus k; position 2 holds 2130969344.
   */
  public static final int[] STYLEABLE_u = new int[]{ 2130969342, 2130969343, 2130969344 };
  /**
   * Empty, like STYLEABLE_d, so code that reads position 0 without checking the length fails here.
   */
  public static final int[] STYLEABLE_y = new int[0];
  public static final int[] STYLEABLE_z = new int[]{ 16843033, 2130969679, 2130969846, 2130969847 };
  public static final int[] STYLEABLE_A = new int[]{ 16843074, 2130969842, 2130969843, 2130969844 };
  public static final int[] STYLEABLE_B = new int[]{ 16842804, 16843117, 16843118, 16843119,
      16843120, 16843666, 16843667 };
  /**
   * 2130969157, 2130969166, 2130969761 and 2130969816 appear here and, in the same relative order,
   * as the last four values of STYLEABLE_u6.
   */
  public static final int[] STYLEABLE_C = new int[]{ 16842804, 2130968720, 2130968721, 2130968722,
      2130968723, 2130968724, 2130969032, 2130969033, 2130969034, 2130969035, 2130969037, 2130969038,
      2130969039, 2130969040, 2130969058, 2130969118, 2130969157, 2130969166, 2130969270, 2130969349,
      2130969761, 2130969816 };
  /**
   * Two smaller values come first, followed by ascending larger ones. A value's position depends
   * on how many values come before it, so inserting one shifts every later position up by one.
   * 2130968666 is not in this array; STYLEABLE_E4 holds it.
   */
  public static final int[] STYLEABLE_D = new int[]{ 16842839, 16842926, 2130968653, 2130968654,
      2130968655, 2130968656, 2130968657, 2130968658, 2130968659, 2130968660, 2130968661, 2130968662,
      2130968663, 2130968664, 2130968665, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671,
      2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679,
      2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968690, 2130968696,
      2130968697, 2130968698, 2130968699, 2130968719, 2130968762, 2130968781, 2130968782, 2130968783,
      2130968784, 2130968785, 2130968794, 2130968795, 2130968822, 2130968833, 2130968891, 2130968892,
      2130968893, 2130968895, 2130968896, 2130968897, 2130968898, 2130968917, 2130968919, 2130968930,
      2130968958, 2130969006, 2130969011, 2130969012, 2130969018, 2130969023, 2130969044, 2130969046,
      2130969050, 2130969051, 2130969053, 2130969194, 2130969213, 2130969352, 2130969353, 2130969354,
      2130969355, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364,
      2130969365, 2130969366, 2130969525, 2130969526, 2130969527, 2130969554, 2130969556, 2130969582,
      2130969584, 2130969585, 2130969586, 2130969615, 2130969620, 2130969622, 2130969623, 2130969667,
      2130969668, 2130969724, 2130969784, 2130969786, 2130969787, 2130969788, 2130969790, 2130969791,
      2130969792, 2130969793, 2130969804, 2130969805, 2130969865, 2130969866, 2130969868, 2130969869,
      2130969920, 2130969935, 2130969936, 2130969937, 2130969938, 2130969939, 2130969940, 2130969941,
      2130969942, 2130969943, 2130969944 };
  public static final int[] STYLEABLE_E = new int[]{ 2130968727, 2130968737, 2130968738, 2130968740,
      2130968741, 2130968742, 2130969196, 2130969197, 2130969420, 2130969504, 2130969918, 2130969919 };
  public static final int[] STYLEABLE_F = new int[]{ 16843065, 2130969186, 2130969220, 2130969435,
      2130969640, 2130969642, 2130969877, 2130969880, 2130969885 };
  /**
   * Shares 2130969518, 2130969520 and 2130969521 with STYLEABLE_Q and STYLEABLE_J2. Those two
   * arrays follow the three values with 2130969524; this one follows them with 2130969596.
   */
  public static final int[] STYLEABLE_O = new int[]{ 2130968735, 2130969054, 2130969102, 2130969103,
      2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969189, 2130969429, 2130969495,
      2130969518, 2130969520, 2130969521, 2130969596 };
  public static final int[] STYLEABLE_P = new int[]{ 16843072, 2130969237 };
  /**
   * The stretch 2130969372, 2130969373, 2130969374, 2130969518, 2130969520, 2130969521 and
   * 2130969524 here is exactly the whole of STYLEABLE_J2, in the same order.
   */
  public static final int[] STYLEABLE_Q = new int[]{ 16843039, 16843040, 16843840, 2130968735,
      2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968755, 2130968756, 2130968757,
      2130969173, 2130969372, 2130969373, 2130969374, 2130969518, 2130969520, 2130969521, 2130969524,
      2130969627, 2130969635 };
  public static final int[] STYLEABLE_m0 = new int[]{ 2130968703 };
  public static final int[] STYLEABLE_n0 = new int[]{ 2130969581, 2130969638 };
  /**
   * Its first two values are STYLEABLE_c's only value and STYLEABLE_P's first value. Its run from
   * 2130968949 to 2130968955 leaves out 2130968951 and 2130968954, both of which STYLEABLE_X5
   * includes.
   */
  public static final int[] STYLEABLE_o0 = new int[]{ 16843071, 16843072, 2130968798, 2130968799,
      2130968800, 2130968802, 2130968803, 2130968804, 2130968949, 2130968950, 2130968952, 2130968953, 2130968955 };
  public static final int[] STYLEABLE_p0 = new int[]{ 16843016, 2130968819, 2130968820, 2130968821 };
  /**
   * 2130969627 and 2130969635 sit side by side near the end of this array, the same pair that
   * forms the whole of STYLEABLE_p4.
   */
  public static final int[] STYLEABLE_q0 = new int[]{ 16842804, 16842901, 16842904, 16842923,
      16843039, 16843087, 16843237, 2130968825, 2130968826, 2130968830, 2130968831, 2130968834,
      2130968835, 2130968836, 2130968838, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843,
      2130968844, 2130968849, 2130968850, 2130968851, 2130968853, 2130968870, 2130968871, 2130968872,
      2130968873, 2130968874, 2130968875, 2130968876, 2130969070, 2130969187, 2130969200, 2130969205,
      2130969602, 2130969627, 2130969635, 2130969644, 2130969806, 2130969821 };
  /**
   * Shares 2130969624 and 2130969657 with STYLEABLE_A3, whose first value, 2130968823, lies just
   * below this array's first value, 2130968824.
   */
  public static final int[] STYLEABLE_f1 = new int[]{ 2130968824, 2130968845, 2130968846, 2130968847,
      2130969624, 2130969655, 2130969657 };
  public static final int[] STYLEABLE_g1 = new int[]{ 2130969221, 2130969223, 2130969224 };
  public static final int[] STYLEABLE_h1 = new int[]{ 2130968866, 2130968869 };
  /**
   * Its middle value is also the only value of STYLEABLE_C5.
   */
  public static final int[] STYLEABLE_k1 = new int[]{ 2130968867, 2130969403, 2130969625 };
  /**
   * 2130969848 here also appears in STYLEABLE_a and STYLEABLE_c8.
   */
  public static final int[] STYLEABLE_o1 = new int[]{ 2130968881, 2130968882, 2130968883,
      2130968956, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093,
      2130969094, 2130969101, 2130969168, 2130969423, 2130969610, 2130969612, 2130969699, 2130969848,
      2130969850, 2130969851, 2130969858, 2130969861, 2130969864 };
  public static final int[] STYLEABLE_N1 = new int[]{ 2130969280, 2130969281 };
  public static final int[] STYLEABLE_Q1 = new int[]{ 16843173, 16843551, 16844359, 2130968704, 2130969266 };
  /**
   * Its first two values and 2130968796 also appear in STYLEABLE_Z3; 2130968797 does not.
   */
  public static final int[] STYLEABLE_R1 = new int[]{ 16843015, 2130968786, 2130968796, 2130968797 };
  /**
   * STYLEABLE_S1, STYLEABLE_T1 and STYLEABLE_V1 share a long common stretch of values but are
   * separate arrays, so an edit to one does not reach the others. All values of STYLEABLE_B5
   * appear in this array.
   */
  public static final int[] STYLEABLE_S1 = new int[]{ 16842948, 16842960, 16842972, 16842996,
      16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072,
      16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
      16843560, 16843701, 16843702, 16843770, 16843840, 2130968708, 2130968709, 2130968744,
      2130968745, 2130968746, 2130968817, 2130968938, 2130968939, 2130969031, 2130969137, 2130969138,
      2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146,
      2130969147, 2130969148, 2130969149, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155,
      2130969177, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
      2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296,
      2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304,
      2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312,
      2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320,
      2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969329,
      2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337,
      2130969340, 2130969345, 2130969485, 2130969486, 2130969533, 2130969541, 2130969547, 2130969576, 2130969577, 2130969578, 2130969889, 2130969891, 2130969893, 2130969925 };
  /**
   * Unlike STYLEABLE_S1 and STYLEABLE_V1, it holds 2130969341 after 2130969340, and it ends at
   * 2130969345 with no higher value after it.
   */
  public static final int[] STYLEABLE_T1 = new int[]{ 16842948, 16842965, 16842966, 16842967,
      16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968744, 2130968745, 2130968746, 2130968817, 2130968857, 2130968858, 2130968859, 2130968860, 2130968861, 2130968935, 2130968938, 2130968939, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969177, 2130969274, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969340, 2130969341, 2130969345 };
  public static final int[] STYLEABLE_U1 = new int[]{ 2130968941, 2130969546 };
  /**
   * Inside the stretch it shares with STYLEABLE_S1, this array adds 16843189, 16843190, 2130968934
   * and 2130969004 and drops 2130969300 and 2130969323. As a result the same value can sit at
   * different positions in the two arrays.
   */
  public static final int[] STYLEABLE_V1 = new int[]{ 16842948, 16842960, 16842972, 16842996,
      16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072,
      16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
      16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968708, 2130968709,
      2130968744, 2130968745, 2130968746, 2130968817, 2130968934, 2130968938, 2130968939, 2130969004,
      2130969031, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143,
      2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969151, 2130969152,
      2130969153, 2130969154, 2130969155, 2130969177, 2130969282, 2130969283, 2130969284, 2130969285,
      2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293,
      2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969301, 2130969302,
      2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310,
      2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318,
      2130969319, 2130969320, 2130969321, 2130969322, 2130969324, 2130969325, 2130969326, 2130969327, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969340, 2130969345, 2130969485, 2130969486, 2130969533, 2130969541, 2130969547, 2130969578, 2130969891, 2130969893 };
  public static final int[] STYLEABLE_W1 = new int[]{ 2130969265, 2130969697 };
  public static final int[] STYLEABLE_X1 = new int[]{ 16842931, 2130969277, 2130969278,
      2130969279, 2130969328, 2130969338, 2130969339 };
  /**
   * 2130968987 to 2130968989 follow 2130968985, with 2130968986 left out; STYLEABLE_a holds that
   * value.
   */
  public static final int[] STYLEABLE_Y1 = new int[]{ 2130968717, 2130968980, 2130968981, 2130968982,
      2130968983, 2130968984, 2130968985, 2130968987, 2130968988, 2130968989, 2130969431 };
  public static final int[] STYLEABLE_Z1 = new int[]{ 2130968715, 2130968716, 2130968743, 2130968890,
      2130969036, 2130969172, 2130969666, 2130969827 };
  /**
   * A single value, 2130969054, which also appears in larger arrays such as STYLEABLE_a,
   * STYLEABLE_k and STYLEABLE_b2.
   */
  public static final int[] STYLEABLE_a2 = new int[]{ 2130969054 };
  public static final int[] STYLEABLE_b2 = new int[]{ 2130968880, 2130969054, 2130969095,
      2130969187, 2130969644, 2130969649 };
  public static final int[] STYLEABLE_c2 = new int[]{ 2130968747, 2130968748 };
  /**
   * Opens with 16842766, the same first value as STYLEABLE_D4, STYLEABLE_Y5 and STYLEABLE_K6.
   */
  public static final int[] STYLEABLE_f2 = new int[]{ 16842766, 2130968735, 2130968736, 2130968761,
      2130969054, 2130969070, 2130969109, 2130969110, 2130969187, 2130969198, 2130969422, 2130969572,
      2130969602, 2130969627, 2130969635, 2130969644, 2130969913 };
  /**
   * Holds only the first value of STYLEABLE_c2; the two are separate arrays.
   */
  public static final int[] STYLEABLE_v2 = new int[]{ 2130968747 };
  public static final int[] STYLEABLE_x2 = new int[]{ 2130969254, 2130969350 };
  /**
   * Seven consecutive values, so position k holds 2130969158 plus k; position 6 holds 2130969164.
   */
  public static final int[] STYLEABLE_y2 = new int[]{ 2130969158, 2130969159, 2130969160,
      2130969161, 2130969162, 2130969163, 2130969164 };
  public static final int[] STYLEABLE_z2 = new int[]{ 16844082, 16844083, 16844095, 16844143,
      16844144, 2130969156, 2130969165, 2130969166, 2130969167, 2130969898 };
  public static final int[] STYLEABLE_A2 = new int[]{ 16843017, 16843264, 2130969169 };
  /**
   * STYLEABLE_F2 is this array without its middle value, so position 1 holds 16842960 here but
   * 16842961 there.
   */
  public static final int[] STYLEABLE_E2 = new int[]{ 16842755, 16842960, 16842961 };
  public static final int[] STYLEABLE_F2 = new int[]{ 16842755, 16842961 };
  public static final int[] STYLEABLE_G2 = new int[]{ 16843165, 16843166, 16843169, 16843170,
      16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
  /**
   * Its first value, 16843173, also opens STYLEABLE_Q1.
   */
  public static final int[] STYLEABLE_H2 = new int[]{ 16843173, 16844052 };
  public static final int[] STYLEABLE_I2 = new int[]{ 2130968706, 2130968758, 2130968780, 2130968957,
      2130968977, 2130969214, 2130969215, 2130969216, 2130969217, 2130969516, 2130969604, 2130969605,
      2130969607, 2130969927 };
  public static final int[] STYLEABLE_J2 = new int[]{ 2130969372, 2130969373, 2130969374,
      2130969518, 2130969520, 2130969521, 2130969524 };
  /**
   * Compared with STYLEABLE_L2 and STYLEABLE_N2, it keeps 16843552 and 16843553 and ends with
   * 2130969889, 2130969891 and 2130969893.
   */
  public static final int[] STYLEABLE_K2 = new int[]{ 16843551, 16843552, 16843553, 16843554,
      16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968979,
      2130969171, 2130969485, 2130969487, 2130969889, 2130969891, 2130969893 };
  /**
   * STYLEABLE_N2 has the same length, 21, and the same first 16 values; only the final five
   * differ. Traced at position 16, this array holds 2130969929 and STYLEABLE_N2 holds 2130969928,
   * because this one ends at 2130969933 and the other ends at 2130969932.
   */
  public static final int[] STYLEABLE_L2 = new int[]{ 16843551, 16843554, 16843555, 16843556,
      16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968979, 2130969171, 2130969485,
      2130969487, 2130969891, 2130969893, 2130969929, 2130969930, 2130969931, 2130969932, 2130969933 };
  public static final int[] STYLEABLE_M2 = new int[]{ 2130968979, 2130969031, 2130969171, 2130969263,
      2130969487, 2130969533, 2130969535, 2130969536, 2130969537, 2130969538, 2130969658, 2130969891 };
  public static final int[] STYLEABLE_N2 = new int[]{ 16843551, 16843554, 16843555, 16843556,
      16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968979, 2130969171, 2130969485,
      2130969487, 2130969891, 2130969893, 2130969928, 2130969929, 2130969930, 2130969931, 2130969932 };
  public static final int[] STYLEABLE_O2 = new int[]{ 2130969171, 2130969487, 2130969488, 2130969489,
      2130969506, 2130969508, 2130969509, 2130969895, 2130969896, 2130969897, 2130969922, 2130969923, 2130969924 };
  /**
   * Unlike STYLEABLE_S1, it skips 2130969316 within its long run and ends with 2130969421,
   * 2130969425, 2130969434 and 2130969438, none of which STYLEABLE_S1 holds. 2130969328,
   * 2130969338 and 2130969339, also missing from that run, are found in STYLEABLE_X1.
   */
  public static final int[] STYLEABLE_P2 = new int[]{ 16842948, 16842996, 16842997, 16842999,
      16843000, 16843001, 16843002, 16843701, 16843702, 2130968744, 2130968745, 2130968746,
      2130968817, 2130968938, 2130968939, 2130969177, 2130969282, 2130969283, 2130969284, 2130969285,
      2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293,
      2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301,
      2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309,
      2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969317, 2130969318,
      2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326,
      2130969327, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335,
      2130969336, 2130969337, 2130969340, 2130969345, 2130969421, 2130969425, 2130969434, 2130969438 };
  public static final int[] STYLEABLE_Q2 = new int[]{ 16842927, 16842948, 16843046, 16843047,
      16843048, 2130969016, 2130969021, 2130969427, 2130969643 };
  public static final int[] STYLEABLE_R2 = new int[]{ 16842931, 16842996, 16842997, 16843137 };
  public static final int[] STYLEABLE_S2 = new int[]{ 2130969218, 2130969222 };
  public static final int[] STYLEABLE_V2 = new int[]{ 16843436, 16843437 };
  /**
   * Four consecutive values, so position k holds 2130968728 plus k.
   */
  public static final int[] STYLEABLE_W2 = new int[]{ 2130968728, 2130968729, 2130968730, 2130968731 };
  /**
   * Six consecutive values, so position k holds 2130969375 plus k; position 5 holds 2130969380.
   */
  public static final int[] STYLEABLE_X2 = new int[]{ 2130969375, 2130969376, 2130969377,
      2130969378, 2130969379, 2130969380 };
  public static final int[] STYLEABLE_Y2 = new int[]{ 16843296, 16843916, 2130969650, 2130969651, 2130969652, 2130969653 };
  public static final int[] STYLEABLE_f3 = new int[]{ 16842964, 16843191, 16843192, 16843193,
      16843194, 16843237, 2130968735, 2130968736, 2130968965, 2130969054, 2130969199, 2130969201,
      2130969202, 2130969203, 2130969206, 2130969207, 2130969602, 2130969627, 2130969635, 2130969700,
      2130969701, 2130969863 };
  public static final int[] STYLEABLE_A3 = new int[]{ 2130968823, 2130969624, 2130969657 };
  public static final int[] STYLEABLE_E3 = new int[]{ 16843277, 2130968992, 2130968993, 2130968994,
      2130968995, 2130969502, 2130969583, 2130969945, 2130969946, 2130969947 };
  /**
   * Its first four values are 16843191 to 16843194, which STYLEABLE_f3 holds at positions 1 to 4,
   * one place later than here.
   */
  public static final int[] STYLEABLE_N3 = new int[]{ 16843191, 16843192, 16843193, 16843194,
      2130969235, 2130969247, 2130969248, 2130969255, 2130969256, 2130969260 };
  public static final int[] STYLEABLE_Y3 = new int[]{ 16843237, 2130968801, 2130968825, 2130968827,
      2130968828, 2130968829, 2130968830, 2130969602, 2130969627, 2130969635, 2130969691, 2130969700,
      2130969701 };
  public static final int[] STYLEABLE_Z3 = new int[]{ 16843015, 2130968786, 2130968788, 2130968790,
      2130968791, 2130968796, 2130968816, 2130968832, 2130969074, 2130969080, 2130969914 };
  public static final int[] STYLEABLE_k4 = new int[]{ 2130969692, 2130969693 };
  public static final int[] STYLEABLE_l4 = new int[]{ 2130969017, 2130969019, 2130969020,
      2130969022, 2130969271 };
  /**
   * Both of its values appear, in the same order, in STYLEABLE_Z3, and its second value makes up
   * all of STYLEABLE_r6.
   */
  public static final int[] STYLEABLE_m4 = new int[]{ 2130968796, 2130969914 };
  /**
   * These two values also appear side by side in STYLEABLE_Q, STYLEABLE_q0, STYLEABLE_f2,
   * STYLEABLE_f3, STYLEABLE_Y3, STYLEABLE_X5, STYLEABLE_a6, STYLEABLE_K6 and STYLEABLE_P4. Each of
   * those copies is independent of this array.
   */
  public static final int[] STYLEABLE_p4 = new int[]{ 2130969627, 2130969635 };
  public static final int[] STYLEABLE_s4 = new int[]{ 2130969830, 2130969831,
      2130969832, 2130969881, 2130969882, 2130969883 };
  /**
   * STYLEABLE_x4 differs from this array only at position 0, where it holds 16842804 and this
   * array holds 16843958; positions 1 and 2 match in both.
   */
  public static final int[] STYLEABLE_t4 = new int[]{ 16843958, 16844159, 2130969349 };
  public static final int[] STYLEABLE_x4 = new int[]{ 16842804, 16844159, 2130969349 };
  public static final int[] STYLEABLE_B4 = new int[]{ 2130968868, 2130969264 };
  public static final int[] STYLEABLE_C4 = new int[]{ 2130969368, 2130969370, 2130969495,
      2130969709, 2130969849 };
  public static final int[] STYLEABLE_D4 = new int[]{ 16842766, 16842960, 16843156, 16843230,
      16843231, 16843232 };
  /**
   * Holds 2130968666, the value that STYLEABLE_D skips between 2130968665 and 2130968667.
   */
  public static final int[] STYLEABLE_E4 = new int[]{ 16842754, 16842766, 16842960, 16843014,
      16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375,
      2130968666, 2130968686, 2130968688, 2130968705, 2130968942, 2130969206, 2130969207, 2130969505,
      2130969641, 2130969871 };
  public static final int[] STYLEABLE_F4 = new int[]{ 16842926, 16843052, 16843053, 16843054,
      16843055, 16843056, 16843057, 2130969571, 2130969702 };
  /**
   * Six consecutive values, so position k holds 2130969439 plus k; for example, position 5 holds
   * 2130969444.
   */
  public static final int[] STYLEABLE_G4 = new int[]{ 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444 };
  public static final int[] STYLEABLE_H4 = new int[]{ 2130968708, 2130968709, 2130969031,
      2130969484, 2130969486, 2130969533, 2130969576, 2130969577, 2130969578, 2130969891 };
  public static final int[] STYLEABLE_I4 = new int[]{ 2130969507, 2130969510 };
  public static final int[] STYLEABLE_J4 = new int[]{ 2130968712, 2130968978, 2130969274, 2130969445, 2130969485, 2130969645 };
  public static final int[] STYLEABLE_K4 = new int[]{ 2130968996, 2130969275 };
  public static final int[] STYLEABLE_L4 = new int[]{ 2130969758, 2130969759, 2130969760 };
  public static final int[] STYLEABLE_M4 = new int[]{ 16843093, 16843097, 16843173,
      2130969371, 2130969627 };
  public static final int[] STYLEABLE_N4 = new int[]{ 2130968735, 2130969054, 2130969233, 2130969234,
      2130969239, 2130969240, 2130969244, 2130969245, 2130969246, 2130969258, 2130969259, 2130969260,
      2130969269, 2130969428 };
  public static final int[] STYLEABLE_O4 = new int[]{ 2130969180, 2130969242, 2130969430,
      2130969518, 2130969524 };
  public static final int[] STYLEABLE_P4 = new int[]{ 16842931, 16842964, 16842973, 16843039,
      2130968764, 2130969019, 2130969020, 2130969042, 2130969054, 2130969180, 2130969234, 2130969236,
      2130969238, 2130969239, 2130969240, 2130969241, 2130969246, 2130969247, 2130969248, 2130969249,
      2130969250, 2130969251, 2130969252, 2130969253, 2130969257, 2130969260, 2130969261, 2130969428,
      2130969627, 2130969635, 2130969703, 2130969704, 2130969705, 2130969706, 2130969872 };
  public static final int[] STYLEABLE_x5 = new int[]{ 2130968864, 2130969756 };
  public static final int[] STYLEABLE_y5 = new int[]{ 2130968718, 2130969024, 2130969025, 2130969026, 2130969348, 2130969417, 2130969424, 2130969490, 2130969500, 2130969512, 2130969603, 2130969674, 2130969675, 2130969676, 2130969677, 2130969678, 2130969873, 2130969874, 2130969875 };
  public static final int[] STYLEABLE_z5 = new int[]{ 16843126, 16843465, 2130969515 };
  public static final int[] STYLEABLE_A5 = new int[]{ 2130969688 };
  /**
   * Each of its five values also appears in STYLEABLE_S1, where it sits at a different position.
   */
  public static final int[] STYLEABLE_B5 = new int[]{ 16842972, 16843551, 2130969316, 2130969485, 2130969925 };
  public static final int[] STYLEABLE_C5 = new int[]{ 2130969403 };
  public static final int[] STYLEABLE_E5 = new int[]{ 2130969436, 2130969917 };
  public static final int[] STYLEABLE_F5 = new int[]{ 2130969517, 2130969523 };
  public static final int[] STYLEABLE_G5 = new int[]{ 16842948, 16842987, 16842993,
      2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969276, 2130969601, 2130969665, 2130969680 };
  public static final int[] STYLEABLE_H5 = new int[]{ 2130969227 };
  public static final int[] STYLEABLE_J5 = new int[]{ 2130968754 };
  public static final int[] STYLEABLE_L5 = new int[]{ 16842970, 16843039, 16843296, 16843364, 2130968870, 2130968933, 2130968998, 2130969175, 2130969208, 2130969273, 2130969579, 2130969580, 2130969613, 2130969614, 2130969707, 2130969716, 2130969926 };
  /**
   * Ten ascending values with 2130968965 left out after position 4, so position 5 holds 2130968966
   * rather than 2130968965. The skipped value appears in STYLEABLE_f3.
   */
  public static final int[] STYLEABLE_M5 = new int[]{ 2130968960, 2130968961, 2130968962,
      2130968963, 2130968964, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970 };
  public static final int[] STYLEABLE_X5 = new int[]{ 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130969627, 2130969635, 2130969700, 2130969701 };
  public static final int[] STYLEABLE_Y5 = new int[]{ 16842766, 16842788,
      16843078, 16843486, 16843487, 2130969178, 2130969179, 2130969267, 2130969268,
      2130969828, 2130969829, 2130969833, 2130969834, 2130969835, 2130969839, 2130969840,
      2130969841, 2130969845, 2130969877, 2130969878, 2130969879, 2130969884 };
  public static final int[] STYLEABLE_Z5 = new int[]{ 2130969661, 2130969662, 2130969663 };
  public static final int[] STYLEABLE_a6 = new int[]{ 16843039, 2130968687,
      2130968710, 2130968732, 2130968735, 2130968736, 2130969054, 2130969418, 2130969627, 2130969635 };
  public static final int[] STYLEABLE_l6 = new int[]{ 16842930, 16843126, 16843131, 16843362, 2130969555 };
  /**
   * Its second value is also the first value of STYLEABLE_g8.
   */
  public static final int[] STYLEABLE_m6 = new int[]{ 16842960, 2130968940 };
  public static final int[] STYLEABLE_n6 = new int[]{ 16843036, 16843156, 16843157,
      16843158, 16843532, 16843533 };
  public static final int[] STYLEABLE_o6 = new int[]{ 16843161 };
  public static final int[] STYLEABLE_p6 = new int[]{ 2130968999 };
  public static final int[] STYLEABLE_q6 = new int[]{ 16843044, 16843045,
      16843074, 2130969647, 2130969673, 2130969720, 2130969721, 2130969725, 2130969836, 2130969837,
      2130969838, 2130969876, 2130969886, 2130969887 };
  public static final int[] STYLEABLE_r6 = new int[]{ 2130969914 };
  public static final int[] STYLEABLE_s6 = new int[]{ 16842754, 16842994, 16843087 };
  /**
   * Position k holds 2130969728 plus k only for k from 0 to 21. Position 22 holds 2130969751, not
   * 2130969750, and the last three positions hold 2130969753 to 2130969755.
   */
  public static final int[] STYLEABLE_t6 = new int[]{ 2130969728, 2130969729, 2130969730,
      2130969731, 2130969732, 2130969733, 2130969734, 2130969735, 2130969736, 2130969737, 2130969738,
      2130969739, 2130969740, 2130969741, 2130969742, 2130969743, 2130969744, 2130969745, 2130969746,
      2130969747, 2130969748, 2130969749, 2130969751, 2130969753, 2130969754, 2130969755 };
  public static final int[] STYLEABLE_u6 = new int[]{ 16842901, 16842902, 16842903, 16842904,
      16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969157,
      2130969166, 2130969761, 2130969816 };
  public static final int[] STYLEABLE_I6 = new int[]{ 2130969811 };
  /**
   * Positions 7 to 17 hold the consecutive values 2130968769 to 2130968779, so within that range
   * position k holds 2130968762 plus k; for example, position 12 holds 2130968774.
   */
  public static final int[] STYLEABLE_K6 = new int[]{ 16842766, 16842906, 16843039, 16843071,
      16843088, 16843095, 16843098, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969081, 2130969082, 2130969086, 2130969182, 2130969183, 2130969184, 2130969185, 2130969190, 2130969191, 2130969192, 2130969193, 2130969528, 2130969529, 2130969530, 2130969531, 2130969532, 2130969543, 2130969544, 2130969545, 2130969568, 2130969569, 2130969570, 2130969627, 2130969635, 2130969683, 2130969684, 2130969685, 2130969686, 2130969687, 2130969713, 2130969714, 2130969715 };
  public static final int[] STYLEABLE_Y7 = new int[]{ 16842804, 2130969068, 2130969069 };
  public static final int[] STYLEABLE_c8 = new int[]{ 16842927, 16843072, 2130968787,
      2130968878, 2130968879, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948,
      2130969367, 2130969369, 2130969419, 2130969428, 2130969493, 2130969494, 2130969555, 2130969708,
      2130969710, 2130969711, 2130969848, 2130969852, 2130969853, 2130969854, 2130969855, 2130969856,
      2130969857, 2130969859, 2130969860 };
  public static final int[] STYLEABLE_d8 = new int[]{ 16842804, 16842904, 16842965,
      16842998, 16843071, 16843072, 16843087, 2130968735 };
  /**
   * Positions 0 to 8 hold 16843552 to 16843560, so position k holds 16843552 plus k for k up to 8.
   * Position 9 then jumps to 16843770.
   */
  public static final int[] STYLEABLE_e8 = new int[]{ 16843552, 16843553, 16843554, 16843555,
      16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969889 };
  public static final int[] STYLEABLE_f8 = new int[]{ 16842960, 2130968725, 2130968936, 2130968937,
      2130969048, 2130969275, 2130969482, 2130969533, 2130969681, 2130969890, 2130969892 };
  public static final int[] STYLEABLE_g8 = new int[]{ 2130968940, 2130969592, 2130969593, 2130969594, 2130969595 };
  public static final int[] STYLEABLE_h8 = new int[]{ 16842752, 16842970, 2130969519,
      2130969522, 2130969826 };
  public static final int[] STYLEABLE_i8 = new int[]{ 16842964, 2130968735, 2130968736 };
  /**
   * A single value, 16842948, which is also the first value of STYLEABLE_S1, STYLEABLE_T1,
   * STYLEABLE_V1, STYLEABLE_P2 and STYLEABLE_G5.
   */
  public static final int[] STYLEABLE_j8 = new int[]{ 16842948 };
  /**
   * Its first value, 16842960, also opens STYLEABLE_m6 and STYLEABLE_f8.
   */
  public static final int[] STYLEABLE_k8 = new int[]{ 16842960, 16842994, 16842995 };
}
