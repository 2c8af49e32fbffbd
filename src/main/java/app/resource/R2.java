/*
 * Holds integer Android resource identifiers, grouped into one nested holder class per resource
 * type, plus styleable attribute arrays with index constants into them. Each identifier uses the
 * Android 0xPPTTEEEE layout: the top byte is 0x7f for the app package, the next byte is shared by
 * every constant in one type class, and the low 16 bits are the entry. For example, attr.height is
 * 2130968616, which is 0x7f040028. The styleable arrays reuse the attr identifiers, so an attr
 * value, its slot in an array and its index constant must stay in step. No state is shared and no
 * call order applies.
 */
package app.resource;

/**
 * R2 holds nothing but nested static classes, so it acts purely as a namespace. Because every
 * identifier starts with the byte 0x7f, below 0x80, all of them are positive Java ints.
 */
public final class R2 {
  /**
   * A private constructor stops code outside the class from creating an instance. Each nested
   * class below repeats the same guard.
   */
  private R2() {}

  /**
   * Attribute identifiers, all in the 0x7f04 range. Several reappear as elements of the styleable
   * arrays below. For example, aspectRatioX (2130968865 = 0x7f040121) is element 0 of
   * CropImageView, which is why CropImageView_aspectRatioX is 0.
   */
  public static final class attr {
    private attr() {}

    public static final int height = 2130968616;

    /**
     * Names of the form attr_7f0400c3 carry the constant's own value in hex: 2130968771 =
     * 0x7f040000 + 0xc3. Suffix and value agree for every such entry here.
     */
    public static final int attr_7f0400c3 = 2130968771;

    /**
     * font is 0x7f04011f, element 5 of FontFamilyFont. fontStyle, fontVariationSettings and
     * fontWeight (0x7f040127 to 0x7f040129) follow it at elements 6 to 8.
     */
    public static final int font = 2130968863;

    /**
     * aspectRatioX through guides take six consecutive entries, 0x121 to 0x126. CropImageView
     * lists them in that order.
     */
    public static final int aspectRatioX = 2130968865;

    public static final int aspectRatioY = 2130968866;

    public static final int fixAspectRatio = 2130968867;

    public static final int guideFrameColor = 2130968868;

    public static final int guideLineColor = 2130968869;

    public static final int guides = 2130968870;

    public static final int fontStyle = 2130968871;

    public static final int fontVariationSettings = 2130968872;

    public static final int fontWeight = 2130968873;

    /**
     * allowStacking is 0x7f04016d, element 0 of ButtonBarLayout. The next two entries, 0x7f040172
     * and 0x7f040173, are elements 1 and 2 of ColorStateListItem.
     */
    public static final int allowStacking = 2130968941;

    public static final int color = 2130968946;

    public static final int alpha = 2130968947;

    public static final int attr_7f040174 = 2130968948;

    public static final int attr_7f0401a0 = 2130968992;

    public static final int attr_7f0401a9 = 2130969001;

    public static final int attr_7f0401aa = 2130969002;

    public static final int attr_7f04023a = 2130969146;

    /**
     * ttcIndex is 0x7f0402ab (2130968576 + 683), the last element of FontFamilyFont. The thirteen
     * constants after it run from 0x7f0402ac to 0x7f0402b8 and fill SpinnerAttributes in the same
     * order.
     */
    public static final int ttcIndex = 2130969259;

    public static final int attr_7f0402ac = 2130969260;

    public static final int attr_7f0402ad = 2130969261;

    public static final int attr_7f0402ae = 2130969262;

    public static final int attr_7f0402af = 2130969263;

    public static final int attr_7f0402b0 = 2130969264;

    public static final int attr_7f0402b1 = 2130969265;

    public static final int attr_7f0402b2 = 2130969266;

    public static final int attr_7f0402b3 = 2130969267;

    public static final int attr_7f0402b4 = 2130969268;

    public static final int attr_7f0402b5 = 2130969269;

    public static final int attr_7f0402b6 = 2130969270;

    public static final int attr_7f0402b7 = 2130969271;

    public static final int attr_7f0402b8 = 2130969272;
  }

  /**
   * Boolean resource identifiers with type byte 0x06. For example, 2131099859 = 0x7f060000 + 0xd3,
   * which matches the suffix of bool_7f0600d3.
   */
  public static final class bool {
    private bool() {}

    public static final int bool_7f0600d3 = 2131099859;

    public static final int bool_7f0600d4 = 2131099860;

    public static final int bool_7f0600d5 = 2131099861;

    public static final int bool_7f0600dd = 2131099869;

    public static final int bool_7f0600e4 = 2131099876;

    public static final int bool_7f0600e6 = 2131099878;

    public static final int bool_7f0600e7 = 2131099879;

    public static final int bool_7f0600fa = 2131099898;

    public static final int bool_7f0600fb = 2131099899;

    public static final int bool_7f0600fc = 2131099900;

    public static final int bool_7f0600fd = 2131099901;
  }

  /**
   * Dimension identifiers with type byte 0x07, listed in ascending order. The first, 2131165318,
   * is 0x7f070086.
   */
  public static final class dimen {
    private dimen() {}

    public static final int dimen_7f070086 = 2131165318;

    public static final int dimen_7f070087 = 2131165319;

    public static final int dimen_7f070088 = 2131165320;

    public static final int dimen_7f070089 = 2131165321;

    public static final int dimen_7f07008a = 2131165322;

    public static final int dimen_7f07008b = 2131165323;

    public static final int dimen_7f07008c = 2131165324;

    public static final int dimen_7f0701e7 = 2131165671;

    public static final int dimen_7f0701e8 = 2131165672;

    public static final int dimen_7f0701e9 = 2131165673;

    public static final int dimen_7f0701ea = 2131165674;

    public static final int dimen_7f0701eb = 2131165675;

    public static final int dimen_7f0701ec = 2131165676;

    public static final int dimen_7f0701ed = 2131165677;

    public static final int dimen_7f0701ee = 2131165678;

    public static final int dimen_7f0701ef = 2131165679;

    public static final int dimen_7f0701f0 = 2131165680;

    public static final int dimen_7f0701f1 = 2131165681;

    public static final int dimen_7f0701f2 = 2131165682;

    public static final int dimen_7f0701f3 = 2131165683;

    public static final int dimen_7f0701f4 = 2131165684;

    public static final int dimen_7f0701f5 = 2131165685;

    public static final int dimen_7f070215 = 2131165717;

    public static final int dimen_7f070216 = 2131165718;

    public static final int dimen_7f070217 = 2131165719;

    public static final int dimen_7f070218 = 2131165720;

    public static final int dimen_7f070222 = 2131165730;

    public static final int dimen_7f070223 = 2131165731;

    public static final int dimen_7f070224 = 2131165732;
  }

  /**
   * Drawable identifiers with type byte 0x08. For example, 2131231207 = 0x7f080000 + 0x1e7.
   */
  public static final class drawable {
    private drawable() {}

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
  }

  /**
   * View identifiers with type byte 0x09. The largest, 2131297411, is 0x7f090483.
   */
  public static final class id {
    private id() {}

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

    public static final int id_7f0901ab = 2131296683;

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

    public static final int id_7f090483 = 2131297411;
  }

  /**
   * Integer resource identifiers with type byte 0x0a. For example, 2131361798 = 0x7f0a0006.
   */
  public static final class integer {
    private integer() {}

    public static final int integer_7f0a0006 = 2131361798;

    public static final int integer_7f0a0017 = 2131361815;
  }

  /**
   * Layout identifiers with type byte 0x0c. For example, 2131492956 = 0x7f0c005c.
   */
  public static final class layout {
    private layout() {}

    public static final int layout_7f0c005c = 2131492956;

    public static final int layout_7f0c010d = 2131493133;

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

    public static final int layout_7f0c0128 = 2131493160;
  }

  /**
   * A single mipmap identifier, 2131755665 = 0x7f100291, with type byte 0x10.
   */
  public static final class mipmap {
    private mipmap() {}

    public static final int mipmap_7f100291 = 2131755665;
  }

  /**
   * String identifiers with type byte 0x11. For example, 2131820870 = 0x7f110146.
   */
  public static final class string {
    private string() {}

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
  }

  /** Attribute arrays and the index of each attribute within its array. */
  public static final class styleable {
    private styleable() {}

    /**
     * Elements below 0x7f000000, such as 0x10101a5, are platform attribute IDs with package byte
     * 0x01, so they sort ahead of the app's 0x7f04 attributes. Every array here is in ascending ID
     * order, which puts the app attribute height at index 2. Reordering an array would require
     * renumbering its index constants.
     */
    public static final int[] ActionBarLayout = new int[] { 0x10101a5, 0x101031f, 0x7f040028 };

    public static final int ActionBarLayout_android_layout_gravity = 0;

    public static final int ActionBarLayout_android_minHeight = 1;

    public static final int ActionBarLayout_height = 2;

    /**
     * ButtonBarLayout puts allowStacking (0x7f04016d) at index 0 and attr_7f04023a at index 1. The
     * attr constant for attr_7f04023a is 2130969146, which equals 0x7f04023a.
     */
    public static final int[] ButtonBarLayout = new int[] { 0x7f04016d, 0x7f04023a };

    public static final int ButtonBarLayout_allowStacking = 0;

    public static final int ButtonBarLayout_attr_7f04023a = 1;

    /**
     * The trailing comma inside the initializer is legal Java and adds no element.
     * ColorStateListItem therefore has seven entries, indexed 0 to 6 by the constants that follow.
     */
    public static final int[] ColorStateListItem = new int[] { 0x10100b3, 0x7f040172, 0x7f040173, 0x7f040174, 0x7f0401a0, 0x7f0401a9, 0x7f0401aa, };

    public static final int ColorStateListItem_android_10100b3 = 0;

    public static final int ColorStateListItem_android_color = 1;

    public static final int ColorStateListItem_alpha = 2;

    public static final int ColorStateListItem_attr_7f040174 = 3;

    public static final int ColorStateListItem_attr_7f0401a0 = 4;

    public static final int ColorStateListItem_attr_7f0401a9 = 5;

    public static final int ColorStateListItem_attr_7f0401aa = 6;

    /**
     * CropImageView lists six consecutive attributes, 0x7f040121 to 0x7f040126, so each index
     * equals the attribute's offset from 0x7f040121. For instance, guides is 0x126 - 0x121 = 5.
     */
    public static final int[] CropImageView = new int[] { 0x7f040121, 0x7f040122, 0x7f040123, 0x7f040124, 0x7f040125, 0x7f040126, };

    public static final int CropImageView_aspectRatioX = 0;

    public static final int CropImageView_aspectRatioY = 1;

    public static final int CropImageView_fixAspectRatio = 2;

    public static final int CropImageView_guideFrameColor = 3;

    public static final int CropImageView_guideLineColor = 4;

    public static final int CropImageView_guides = 5;

    /**
     * FontFamilyFont places five platform IDs (0x1010532 upward) before five app IDs. The android_
     * indices therefore run 0 to 4 and the app ones 5 to 9.
     */
    public static final int[] FontFamilyFont = new int[] { 0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570, 0x7f04011f, 0x7f040127, 0x7f040128, 0x7f040129, 0x7f0402ab, };

    /**
     * The android_ indices follow array position, not declaration order: font 0, fontWeight 1,
     * fontStyle 2, ttcIndex 3, fontVariationSettings 4. To find a slot, read the constant rather
     * than counting lines.
     */
    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;

    /**
     * GradientColor holds twelve platform attribute IDs in ascending order. Its index constants
     * are declared alphabetically, so their values jump around: centerColor = 7 selects 0x101020b,
     * and startColor = 0 selects 0x101019d.
     */
    public static final int[] GradientColor = new int[] { 0x101019d, 0x101019e, 0x10101a1, 0x10101a2, 0x10101a3, 0x10101a4, 0x1010201, 0x101020b, 0x1010510, 0x1010511, 0x1010512, 0x1010513, };

    public static final int GradientColor_android_centerColor = 7;

    public static final int GradientColor_android_centerX = 3;

    public static final int GradientColor_android_centerY = 4;

    public static final int GradientColor_android_endColor = 1;

    public static final int GradientColor_android_endX = 10;

    public static final int GradientColor_android_endY = 11;

    public static final int GradientColor_android_gradientRadius = 5;

    public static final int GradientColor_android_startColor = 0;

    public static final int GradientColor_android_startX = 8;

    public static final int GradientColor_android_startY = 9;

    public static final int GradientColor_android_tileMode = 6;

    public static final int GradientColor_android_type = 2;

    /**
     * ListPopupWindow has two elements, so only indices 0 and 1 are valid positions in it.
     */
    public static final int[] ListPopupWindow = new int[] { 0x10101a5, 0x1010514, };

    public static final int ListPopupWindow_android_dropDownHorizontalOffset = 0;

    public static final int ListPopupWindow_android_dropDownVerticalOffset = 1;

    /**
     * SpinnerAttributes maps one to one onto the thirteen constants attr_7f0402ac to
     * attr_7f0402b8, so each index is the entry minus 0x2ac.
     */
    public static final int[] SpinnerAttributes = new int[] { 0x7f0402ac, 0x7f0402ad, 0x7f0402ae, 0x7f0402af, 0x7f0402b0, 0x7f0402b1, 0x7f0402b2, 0x7f0402b3, 0x7f0402b4, 0x7f0402b5, 0x7f0402b6, 0x7f0402b7, 0x7f0402b8, };

    public static final int SpinnerAttributes_attr_7f0402ac = 0;

    public static final int SpinnerAttributes_attr_7f0402ad = 1;

    public static final int SpinnerAttributes_attr_7f0402ae = 2;

    public static final int SpinnerAttributes_attr_7f0402af = 3;

    public static final int SpinnerAttributes_attr_7f0402b0 = 4;

    public static final int SpinnerAttributes_attr_7f0402b1 = 5;

    public static final int SpinnerAttributes_attr_7f0402b2 = 6;

    public static final int SpinnerAttributes_attr_7f0402b3 = 7;

    public static final int SpinnerAttributes_attr_7f0402b4 = 8;

    public static final int SpinnerAttributes_attr_7f0402b5 = 9;

    public static final int SpinnerAttributes_attr_7f0402b6 = 10;

    public static final int SpinnerAttributes_attr_7f0402b7 = 11;

    /**
     * 0x2b8 - 0x2ac = 12, the last valid index of the thirteen-element array.
     */
    public static final int SpinnerAttributes_attr_7f0402b8 = 12;
  }
}
