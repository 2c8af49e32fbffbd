/*
 * Holds int resource identifiers grouped by resource kind in nested holder classes, each with a
 * private constructor so none is instantiated. Styleable ties the groups together: ATTRIDS lists
 * the Attr values ATTR_1 through ATTR_8 in the same order, and each ATTRIBUTE_n is an index into
 * that array.
 */
package app.common;

public final class R2 {
  private R2() { }

  public static final class Attr {
    private Attr() { }

    /**
     * The eight Attr values are consecutive, running from 0x7f040134 to 0x7f04013b.
     */
    public static final int ATTR_1 = 0x7f040134;

    public static final int ATTR_2 = 0x7f040135;

    public static final int ATTR_3 = 0x7f040136;

    public static final int ATTR_4 = 0x7f040137;

    public static final int ATTR_5 = 0x7f040138;

    public static final int ATTR_6 = 0x7f040139;

    public static final int ATTR_7 = 0x7f04013a;

    public static final int ATTR_8 = 0x7f04013b;
  }

  public static final class Id {
    private Id() { }

    public static final int ID_1 = 0x7f08010f;

    public static final int ID_2 = 0x7f080110;

    public static final int ID_3 = 0x7f080111;
  }

  public static final class Layout2 {
    private Layout2() { }

    public static final int LAYOUT_1 = 0x7f0901b5;

    public static final int LAYOUT_2 = 0x7f090245;

    public static final int LAYOUT_3 = 0x7f09032b;

    public static final int LAYOUT_4 = 0x7f09032f;

    public static final int LAYOUT_5 = 0x7f090330;
  }

  public static final class Color2 {
    private Color2() { }

    public static final int COLOR_1 = 0x7f0c008e;

    public static final int COLOR_2 = 0x7f0c00ac;

    public static final int COLOR_3 = 0x7f0c0126;
  }

  public static final class Raw {
    private Raw() { }

    public static final int RAW_1 = 0x7f100047;
  }

  public static final class Style {
    private Style() { }

    public static final int STYLE_1 = 0x7f1100e4;

    public static final int STYLE_2 = 0x7f1100e5;

    public static final int STYLE_3 = 0x7f1100e6;

    public static final int STYLE_4 = 0x7f1100e7;
  }

  public static final class Styleable {
    private Styleable() { }

    /**
     * Indexes run 0 to 7 and match ATTRIDS positions, so ATTRIDS[ATTRIBUTE_0] equals Attr.ATTR_1
     * and ATTRIDS[ATTRIBUTE_7] equals Attr.ATTR_8.
     */
    public static final int ATTRIBUTE_0 = 0;

    public static final int ATTRIBUTE_1 = 1;

    public static final int ATTRIBUTE_2 = 2;

    public static final int ATTRIBUTE_3 = 3;

    public static final int ATTRIBUTE_4 = 4;

    public static final int ATTRIBUTE_5 = 5;

    public static final int ATTRIBUTE_6 = 6;

    public static final int ATTRIBUTE_7 = 7;

    /**
     * Order matters: reordering this array without changing the ATTRIBUTE_n indexes would make
     * them point at different attributes.
     */
    public static final int[] ATTRIDS = { 0x7f040134,0x7f040135,0x7f040136,0x7f040137,0x7f040138,0x7f040139,0x7f04013a,0x7f04013b };
  }
}
