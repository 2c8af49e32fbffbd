/*
 * Holds fixed resource ids as compile-time int constants grouped by kind in nested classes, plus
 * attribute-id arrays and index constants used to read styled attributes. Nothing is computed at
 * run time; each value is a literal, so the constants can serve in switch labels and annotation
 * values. Every Styleable index constant names a position in the array whose name it shares, so
 * arrays and indices must change together. R2 and each nested class have private constructors and
 * serve only as namespaces.
 */
package app.progress;

/**
 * Fixed resource ids; each constant is named after its id in hex.
 */
public final class R2 {
    private R2() {
    }

    /**
     * Attribute ids, all beginning 0x7f04. Worked case: 0x7f0400d6 is 2130706432 + 262144 + 214 =
     * 2130968790. Declaration order is not sorted and has no effect, since each constant is
     * referenced by name.
     */
    public static final class Attr {
        /**
         * The 21 consecutive ids from 0x7f0400d6 to 0x7f0400ea are exactly the entries of
         * styleable_7f0400ea, in the same order, so index n there selects the n-th of this run.
         */
        public static final int attr_7f0400d6 = 2130968790;
        public static final int attr_7f0400d7 = 2130968791;
        public static final int attr_7f0400d8 = 2130968792;
        public static final int attr_7f0400d9 = 2130968793;
        public static final int attr_7f0400da = 2130968794;
        public static final int attr_7f0400db = 2130968795;
        public static final int attr_7f0400dc = 2130968796;
        public static final int attr_7f0400dd = 2130968797;
        public static final int attr_7f0400de = 2130968798;
        public static final int attr_7f0400df = 2130968799;
        public static final int attr_7f0400e0 = 2130968800;
        public static final int attr_7f0400e1 = 2130968801;
        public static final int attr_7f0400e2 = 2130968802;
        public static final int attr_7f0400e3 = 2130968803;
        public static final int attr_7f0400e4 = 2130968804;
        public static final int attr_7f0400e5 = 2130968805;
        public static final int attr_7f0400e6 = 2130968806;
        public static final int attr_7f0400e7 = 2130968807;
        public static final int attr_7f0400e8 = 2130968808;
        public static final int attr_7f0400e9 = 2130968809;
        public static final int attr_7f0400ea = 2130968810;
        /**
         * attr_7f04011f and attr_7f040127 to attr_7f040129 are the Attr entries of
         * styleable_7f0402ab at indices 5 to 8; index 9 is attr_7f0402ab.
         */
        public static final int attr_7f04011f = 2130968863;
        /**
         * attr_7f040121 to attr_7f040126 are the six entries of styleable_7f040126, indices 0 to
         * 5.
         */
        public static final int attr_7f040121 = 2130968865;
        public static final int attr_7f040122 = 2130968866;
        public static final int attr_7f040123 = 2130968867;
        public static final int attr_7f040124 = 2130968868;
        /**
         * From here two runs interleave: attr_7f04002b to attr_7f040037 form styleable_7f040037,
         * while attr_7f040028 is index 2 of styleable_7f040028 and attr_7f04002a is index 0 of
         * styleable_7f0400d5.
         */
        public static final int attr_7f040028 = 2130968616;
        public static final int attr_7f040125 = 2130968869;
        public static final int attr_7f04002a = 2130968618;
        public static final int attr_7f040126 = 2130968870;
        public static final int attr_7f04002b = 2130968619;
        public static final int attr_7f040127 = 2130968871;
        public static final int attr_7f04002c = 2130968620;
        public static final int attr_7f040128 = 2130968872;
        public static final int attr_7f04002d = 2130968621;
        public static final int attr_7f040129 = 2130968873;
        public static final int attr_7f04002e = 2130968622;
        /**
         * attr_7f04016d and attr_7f04023a make up styleable_7f04023a; attr_7f040172 to
         * attr_7f040174, attr_7f0401a0, attr_7f0401a9 and attr_7f0401aa fill indices 1 to 6 of
         * styleable_7f0401aa.
         */
        public static final int attr_7f04016d = 2130968941;
        public static final int attr_7f04002f = 2130968623;
        public static final int attr_7f040172 = 2130968946;
        public static final int attr_7f040030 = 2130968624;
        public static final int attr_7f040173 = 2130968947;
        public static final int attr_7f040031 = 2130968625;
        public static final int attr_7f040174 = 2130968948;
        public static final int attr_7f040032 = 2130968626;
        public static final int attr_7f0401a0 = 2130968992;
        public static final int attr_7f040033 = 2130968627;
        public static final int attr_7f0401a9 = 2130969001;
        public static final int attr_7f040034 = 2130968628;
        public static final int attr_7f0401aa = 2130969002;
        public static final int attr_7f040035 = 2130968629;
        public static final int attr_7f04023a = 2130969146;
        public static final int attr_7f040036 = 2130968630;
        /**
         * attr_7f0402ab has the highest value here, 2130969259, and is the last entry of
         * styleable_7f0402ab.
         */
        public static final int attr_7f0402ab = 2130969259;
        public static final int attr_7f040037 = 2130968631;
        /**
         * attr_7f04008f is index 1 of styleable_7f0400d5; the eight ids after it, 0x7f040090 to
         * 0x7f040097, are styleable_7f040097 in order.
         */
        public static final int attr_7f04008f = 2130968719;
        public static final int attr_7f040090 = 2130968720;
        public static final int attr_7f040091 = 2130968721;
        public static final int attr_7f040092 = 2130968722;
        public static final int attr_7f040093 = 2130968723;
        public static final int attr_7f040094 = 2130968724;
        public static final int attr_7f040095 = 2130968725;
        public static final int attr_7f040096 = 2130968726;
        public static final int attr_7f040097 = 2130968727;
        /**
         * attr_7f0400c3 does not appear in any Styleable array in this class.
         */
        public static final int attr_7f0400c3 = 2130968771;
        /**
         * attr_7f0400d5 is index 2 of styleable_7f0400d5, the last entry of that set.
         */
        public static final int attr_7f0400d5 = 2130968789;

        private Attr() {
        }

    }

    /**
     * Boolean resource ids, all beginning 0x7f06: bool_7f0600d3 is 0x7f060000 (2131099648) plus
     * 0xd3 (211), which is 2131099859. The gaps between names carry over into the values.
     */
    public static final class Bool {
        public static final int bool_7f0600d3 = 2131099859;
        public static final int bool_7f0600d4 = 2131099860;
        public static final int bool_7f0600d5 = 2131099861;
        public static final int bool_7f0600dd = 2131099869;
        public static final int bool_7f0600e4 = 2131099876;
        public static final int bool_7f0600e6 = 2131099878;
        public static final int bool_7f0600e7 = 2131099879;

        private Bool() {
        }

    }

    /**
     * Color ids beginning 0x7f07, in three consecutive runs: 0x7f070086 to 0x7f07008c, 0x7f0701e7
     * to 0x7f0701f5 and 0x7f070215 to 0x7f070218. For example color_7f070086 is 2131165184 + 134 =
     * 2131165318.
     */
    public static final class Color {
        public static final int color_7f070086 = 2131165318;
        public static final int color_7f070087 = 2131165319;
        public static final int color_7f070088 = 2131165320;
        public static final int color_7f070089 = 2131165321;
        public static final int color_7f07008a = 2131165322;
        public static final int color_7f07008b = 2131165323;
        public static final int color_7f07008c = 2131165324;
        public static final int color_7f0701e7 = 2131165671;
        public static final int color_7f0701e8 = 2131165672;
        public static final int color_7f0701e9 = 2131165673;
        public static final int color_7f0701ea = 2131165674;
        public static final int color_7f0701eb = 2131165675;
        public static final int color_7f0701ec = 2131165676;
        public static final int color_7f0701ed = 2131165677;
        public static final int color_7f0701ee = 2131165678;
        public static final int color_7f0701ef = 2131165679;
        public static final int color_7f0701f0 = 2131165680;
        public static final int color_7f0701f1 = 2131165681;
        public static final int color_7f0701f2 = 2131165682;
        public static final int color_7f0701f3 = 2131165683;
        public static final int color_7f0701f4 = 2131165684;
        public static final int color_7f0701f5 = 2131165685;
        public static final int color_7f070215 = 2131165717;
        public static final int color_7f070216 = 2131165718;
        public static final int color_7f070217 = 2131165719;
        public static final int color_7f070218 = 2131165720;

        private Color() {
        }

    }

    /**
     * Drawable ids beginning 0x7f08; 0x7f0801ef is skipped between drawable_7f0801ee and
     * drawable_7f0801f0, and the values skip 2131231215 with it.
     */
    public static final class Drawable {
        public static final int drawable_7f0801e7 = 2131231207;
        public static final int drawable_7f0801e8 = 2131231208;
        public static final int drawable_7f0801e9 = 2131231209;
        public static final int drawable_7f0801ea = 2131231210;
        public static final int drawable_7f0801eb = 2131231211;
        public static final int drawable_7f0801ec = 2131231212;
        public static final int drawable_7f0801ed = 2131231213;
        public static final int drawable_7f0801ee = 2131231214;
        public static final int drawable_7f0801f0 = 2131231216;
        public static final int drawable_7f0801f1 = 2131231217;
        public static final int drawable_7f0801f2 = 2131231218;
        public static final int drawable_7f0801f3 = 2131231219;

        private Drawable() {
        }

    }

    /**
     * View ids beginning 0x7f09. The list starts at 0x7f090244, runs up to 0x7f090347, then
     * continues from 0x7f090028 back up to 0x7f090243; only the names matter, not this order.
     * Worked case: id_7f090244 is 2131296256 + 580 = 2131296836.
     */
    public static final class Id {
        public static final int id_7f090244 = 2131296836;
        public static final int id_7f090281 = 2131296897;
        public static final int id_7f090282 = 2131296898;
        public static final int id_7f090284 = 2131296900;
        public static final int id_7f090313 = 2131297043;
        public static final int id_7f090315 = 2131297045;
        public static final int id_7f090325 = 2131297061;
        public static final int id_7f090326 = 2131297062;
        public static final int id_7f090327 = 2131297063;
        public static final int id_7f090329 = 2131297065;
        public static final int id_7f09032a = 2131297066;
        public static final int id_7f090336 = 2131297078;
        public static final int id_7f09033a = 2131297082;
        public static final int id_7f090347 = 2131297095;
        public static final int id_7f090028 = 2131296296;
        public static final int id_7f090030 = 2131296304;
        public static final int id_7f090032 = 2131296306;
        public static final int id_7f090033 = 2131296307;
        public static final int id_7f090039 = 2131296313;
        public static final int id_7f09003a = 2131296314;
        public static final int id_7f090055 = 2131296341;
        public static final int id_7f090068 = 2131296360;
        public static final int id_7f090069 = 2131296361;
        public static final int id_7f090098 = 2131296408;
        public static final int id_7f0900a6 = 2131296422;
        public static final int id_7f090100 = 2131296512;
        public static final int id_7f090101 = 2131296513;
        public static final int id_7f09012d = 2131296557;
        public static final int id_7f09019e = 2131296670;
        public static final int id_7f0901a6 = 2131296678;
        public static final int id_7f0901b4 = 2131296692;
        public static final int id_7f0901c2 = 2131296706;
        public static final int id_7f0901fb = 2131296763;
        public static final int id_7f0901fe = 2131296766;
        public static final int id_7f0901ff = 2131296767;
        public static final int id_7f09021a = 2131296794;
        public static final int id_7f090240 = 2131296832;
        public static final int id_7f090241 = 2131296833;
        public static final int id_7f090242 = 2131296834;
        public static final int id_7f090243 = 2131296835;

        private Id() {
        }

    }

    /**
     * Integer resource ids beginning 0x7f0a, e.g. 2131361792 + 6 = 2131361798. Inside R2 this
     * class's name hides java.lang.Integer, so code added anywhere in R2 must write
     * java.lang.Integer to mean the wrapper type.
     */
    public static final class Integer {
        public static final int integer_7f0a0006 = 2131361798;
        public static final int integer_7f0a0017 = 2131361815;

        private Integer() {
        }

    }

    /**
     * Layout ids: fifteen consecutive values from 0x7f0c0111 (2131493137) to 0x7f0c011f
     * (2131493151), one apart like their names.
     */
    public static final class Layout {
        public static final int layout_7f0c0111 = 2131493137;
        public static final int layout_7f0c0112 = 2131493138;
        public static final int layout_7f0c0113 = 2131493139;
        public static final int layout_7f0c0114 = 2131493140;
        public static final int layout_7f0c0115 = 2131493141;
        public static final int layout_7f0c0116 = 2131493142;
        public static final int layout_7f0c0117 = 2131493143;
        public static final int layout_7f0c0118 = 2131493144;
        public static final int layout_7f0c0119 = 2131493145;
        public static final int layout_7f0c011a = 2131493146;
        public static final int layout_7f0c011b = 2131493147;
        public static final int layout_7f0c011c = 2131493148;
        public static final int layout_7f0c011d = 2131493149;
        public static final int layout_7f0c011e = 2131493150;
        public static final int layout_7f0c011f = 2131493151;

        private Layout() {
        }

    }

    /**
     * Mipmap ids beginning 0x7f10: mipmap_7f100047 is 2131755008 + 71 = 2131755079.
     */
    public static final class Mipmap {
        public static final int mipmap_7f100047 = 2131755079;
        public static final int mipmap_7f100291 = 2131755665;

        private Mipmap() {
        }

    }

    /**
     * String resource ids beginning 0x7f11; they are ints naming text resources, not text. Inside
     * R2 this class hides java.lang.String, so any text-typed member added to R2 must be declared
     * as java.lang.String.
     */
    public static final class String {
        public static final int string_7f110146 = 2131820870;
        public static final int string_7f110147 = 2131820871;
        public static final int string_7f110148 = 2131820872;
        public static final int string_7f110149 = 2131820873;
        public static final int string_7f11014a = 2131820874;
        public static final int string_7f11014b = 2131820875;
        public static final int string_7f11014c = 2131820876;
        public static final int string_7f11014d = 2131820877;
        public static final int string_7f11014e = 2131820878;
        public static final int string_7f11014f = 2131820879;
        public static final int string_7f110201 = 2131821057;
        public static final int string_7f110202 = 2131821058;
        public static final int string_7f110232 = 2131821106;

        private String() {
        }

    }

    /**
     * Attribute sets, each named after the id of its last attribute, and the indices into them.
     */
    public static final class Styleable {
        /**
         * Each index constant is named after its set and a position and holds that position in the
         * matching array: styleable_7f040028_2 = 2 picks 2130968616, which is attr_7f040028.
         * Constants of different sets are interleaved here, so find a set's indices by name
         * prefix.
         */
        public static final int styleable_7f040028_2 = 2;
        /**
         * styleable_01010513_0 to _11 cover all twelve entries of styleable_01010513; for each set
         * here the largest index is its array length minus one.
         */
        public static final int styleable_01010513_0 = 0;
        public static final int styleable_7f04023a_0 = 0;
        public static final int styleable_01010513_1 = 1;
        public static final int styleable_7f04023a_1 = 1;
        public static final int styleable_01010513_2 = 2;
        public static final int styleable_01010513_3 = 3;
        public static final int styleable_7f0401aa_0 = 0;
        public static final int styleable_01010513_4 = 4;
        public static final int styleable_7f0401aa_1 = 1;
        public static final int styleable_01010513_5 = 5;
        public static final int styleable_7f0401aa_2 = 2;
        public static final int styleable_01010513_6 = 6;
        public static final int styleable_7f0401aa_3 = 3;
        public static final int styleable_01010513_7 = 7;
        public static final int styleable_7f0401aa_4 = 4;
        public static final int styleable_01010513_8 = 8;
        public static final int styleable_7f0401aa_5 = 5;
        public static final int styleable_01010513_9 = 9;
        public static final int styleable_7f0401aa_6 = 6;
        public static final int styleable_01010513_10 = 10;
        public static final int styleable_01010513_11 = 11;
        /**
         * styleable_7f0400ea indices run 0 to 20 over its 21 entries, so index n selects attr id
         * 0x7f0400d6 + n; n = 20 gives 0x7f0400ea.
         */
        public static final int styleable_7f0400ea_0 = 0;
        public static final int styleable_7f0400ea_1 = 1;
        public static final int styleable_01010514_0 = 0;
        public static final int styleable_7f0400ea_2 = 2;
        public static final int styleable_01010514_1 = 1;
        public static final int styleable_7f0400ea_3 = 3;
        public static final int styleable_7f0400ea_4 = 4;
        public static final int styleable_7f0400d5_0 = 0;
        public static final int styleable_7f0400ea_5 = 5;
        public static final int styleable_7f0400d5_1 = 1;
        public static final int styleable_7f0400ea_6 = 6;
        public static final int styleable_7f0400d5_2 = 2;
        public static final int styleable_7f0400ea_7 = 7;
        public static final int styleable_7f0400ea_8 = 8;
        public static final int styleable_7f0400ea_9 = 9;
        public static final int styleable_7f0400ea_10 = 10;
        public static final int styleable_7f0400ea_11 = 11;
        public static final int styleable_7f0400ea_12 = 12;
        public static final int styleable_7f0400ea_13 = 13;
        /**
         * styleable_7f040037 indices 0 to 12 map to attr_7f04002b through attr_7f040037, one
         * apart.
         */
        public static final int styleable_7f040037_0 = 0;
        public static final int styleable_7f0400ea_14 = 14;
        public static final int styleable_7f040037_1 = 1;
        public static final int styleable_7f0400ea_15 = 15;
        public static final int styleable_7f040037_2 = 2;
        public static final int styleable_7f0400ea_16 = 16;
        public static final int styleable_7f040037_3 = 3;
        public static final int styleable_7f0400ea_17 = 17;
        public static final int styleable_7f040037_4 = 4;
        public static final int styleable_7f0400ea_18 = 18;
        public static final int styleable_7f040037_5 = 5;
        public static final int styleable_7f0400ea_19 = 19;
        public static final int styleable_7f040037_6 = 6;
        public static final int styleable_7f0400ea_20 = 20;
        public static final int styleable_7f040037_7 = 7;
        public static final int styleable_7f040037_8 = 8;
        /**
         * styleable_7f040126 index n selects attr id 0x7f040121 + n, for n from 0 to 5.
         */
        public static final int styleable_7f040126_0 = 0;
        public static final int styleable_7f040037_9 = 9;
        public static final int styleable_7f040126_1 = 1;
        public static final int styleable_7f040037_10 = 10;
        public static final int styleable_7f040126_2 = 2;
        public static final int styleable_7f040037_11 = 11;
        public static final int styleable_7f040126_3 = 3;
        public static final int styleable_7f040037_12 = 12;
        public static final int styleable_7f040126_4 = 4;
        public static final int styleable_7f040126_5 = 5;
        /**
         * styleable_7f040097 index n selects 0x7f040090 + n; at n = 7 that is attr_7f040097
         * itself.
         */
        public static final int styleable_7f040097_0 = 0;
        /**
         * Entries are in ascending numeric order, and the last, 2130969259, is 0x7f0402ab. The
         * first five ids lie below 0x7f000000 and are not among the Attr constants; the rest are
         * attr_7f04011f, attr_7f040127 to attr_7f040129 and attr_7f0402ab.
         */
        public static final int[] styleable_7f0402ab = {
                16844082, 16844083, 16844095, 16844143, 16844144, 2130968863, 
                2130968871, 2130968872, 2130968873, 2130969259
            };
        public static final int styleable_7f040097_1 = 1;
        /**
         * styleable_7f0402ab_0 to _4 select the five low ids at the start of that array, and _5 to
         * _9 the Attr ids.
         */
        public static final int styleable_7f0402ab_0 = 0;
        public static final int styleable_7f040097_2 = 2;
        public static final int styleable_7f0402ab_1 = 1;
        public static final int styleable_7f040097_3 = 3;
        public static final int styleable_7f0402ab_2 = 2;
        public static final int styleable_7f040097_4 = 4;
        public static final int styleable_7f0402ab_3 = 3;
        public static final int styleable_7f040097_5 = 5;
        public static final int styleable_7f0402ab_4 = 4;
        public static final int styleable_7f040097_6 = 6;
        public static final int styleable_7f0402ab_5 = 5;
        public static final int styleable_7f040097_7 = 7;
        public static final int styleable_7f0402ab_6 = 6;
        public static final int styleable_7f0402ab_7 = 7;
        /**
         * styleable_7f040028_0 and _1 select the two low ids, 16843173 and 16843551, and _2 the
         * Attr id.
         */
        public static final int styleable_7f040028_0 = 0;
        public static final int styleable_7f0402ab_8 = 8;
        public static final int styleable_7f040028_1 = 1;
        public static final int styleable_7f0402ab_9 = 9;
        /**
         * Thirteen consecutive Attr ids, 2130968619 to 2130968631; inserting or removing one would
         * shift every later index constant of this set.
         */
        public static final int[] styleable_7f040037 = {
                2130968619, 2130968620, 2130968621, 2130968622, 2130968623, 2130968624, 
                2130968625, 2130968626, 2130968627, 2130968628, 2130968629, 2130968630, 
                2130968631
            };
        /**
         * Eight consecutive ids, 0x7f040090 to 0x7f040097, read through styleable_7f040097_0 to
         * _7.
         */
        public static final int[] styleable_7f040097 = {
                2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 
                2130968726, 2130968727
            };
        /**
         * Two ids below 0x7f000000 followed by attr_7f040028; its first entry, 16843173, is also
         * the first entry of styleable_01010514.
         */
        public static final int[] styleable_7f040028 = {
                16843173, 16843551, 2130968616
            };
        /**
         * Two Attr ids far apart in value, attr_7f04016d and attr_7f04023a, still in ascending
         * order.
         */
        public static final int[] styleable_7f04023a = {
                2130968941, 2130969146
            };
        /**
         * One low id, 16842931, then six Attr ids; like every array here it is ascending, so the
         * low id comes first.
         */
        public static final int[] styleable_7f0401aa = {
                16842931, 2130968946, 2130968947, 2130968948, 2130968992, 2130969001, 2130969002
            };
        /**
         * The 21-entry run from 2130968790 to 2130968810; it is the largest set in this class.
         */
        public static final int[] styleable_7f0400ea = {
                2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 
                2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 
                2130968802, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 
                2130968808, 2130968809, 2130968810
            };
        public static final int[] styleable_7f040126 = {
                2130968865, 2130968866, 2130968867, 2130968868, 2130968869, 2130968870
            };
        /**
         * Twelve ids, none among the Attr constants; the last, 16844051, is 0x01010513, i.e.
         * 16777216 + 65536 + 1299.
         */
        public static final int[] styleable_01010513 = {
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 
                16843275, 16844048, 16844049, 16844050, 16844051
            };
        /**
         * Two ids; the last, 16844052, is 0x01010514, one above the last entry of
         * styleable_01010513.
         */
        public static final int[] styleable_01010514 = {
                16843173, 16844052
            };
        /**
         * Three Attr ids, attr_7f04002a, attr_7f04008f and attr_7f0400d5, not consecutive but
         * ascending, read through indices 0 to 2.
         */
        public static final int[] styleable_7f0400d5 = {
                2130968618, 2130968719, 2130968789
            };

        private Styleable() {
        }

    }

}
