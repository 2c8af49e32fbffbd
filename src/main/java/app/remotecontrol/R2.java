/*
 * Groups int constants into nested holder classes by kind: Attr, Bool, Id, Layout, Dimen, Style
 * and Styleable. Each class has a private constructor, so the classes are used only for their
 * static fields. Styleable ties the two sets together: its array repeats the eight Attr values in
 * order, and its index constants point into that array.
 */
package app.remotecontrol;

public final class R2 {

  private R2() {
  }

  public static final class Attr {

    private Attr() {
    }

    /**
     * These eight values appear in STYLEABLE_ATTRS in this same order, so attrSlotN sits at
     * position N.
     */
    public static final int attrSlot0 = 2130968884;
    public static final int attrSlot1 = 2130968885;
    public static final int attrSlot2 = 2130968886;
    public static final int attrSlot3 = 2130968887;
    public static final int attrSlot4 = 2130968888;
    public static final int attrSlot5 = 2130968889;
    public static final int attrSlot6 = 2130968890;
    public static final int attrSlot7 = 2130968891;
  }

  public static final class Bool {

    private Bool() {
    }

    public static final int boolSlot0 = 2131230993;
  }

  public static final class Id {

    private Id() {
    }

    public static final int idSlot0 = 2131296693;
    public static final int idSlot1 = 2131296837;
    public static final int idSlot2 = 2131297067;
    public static final int idSlot3 = 2131297071;
    public static final int idSlot4 = 2131297072;
  }

  public static final class Layout {

    private Layout() {
    }

    public static final int layoutSlot0 = 2131493006;
    public static final int layoutSlot1 = 2131493036;
    public static final int layoutSlot2 = 2131493158;
  }

  public static final class Dimen {

    private Dimen() {
    }

    public static final int dimenSlot0 = 2131755079;
  }

  public static final class Style {

    private Style() {
    }

    public static final int styleSlot0 = 2131820772;
    public static final int styleSlot1 = 2131820773;
    public static final int styleSlot2 = 2131820774;
    public static final int styleSlot3 = 2131820775;
  }

  public static final class Styleable {

    private Styleable() {
    }

    /**
     * Changing the order or contents of this array requires updating the matching indexSlot
     * constants below.
     */
    public static final int[] STYLEABLE_ATTRS = {
      2130968884, 2130968885, 2130968886, 2130968887, 2130968888, 2130968889, 2130968890, 2130968891
    };

    /**
     * indexSlotN selects attrSlotN from STYLEABLE_ATTRS; for example, STYLEABLE_ATTRS[indexSlot3]
     * is 2130968887, the value of attrSlot3.
     */
    public static final int indexSlot0 = 0;
    public static final int indexSlot1 = 1;
    public static final int indexSlot2 = 2;
    public static final int indexSlot3 = 3;
    public static final int indexSlot4 = 4;
    public static final int indexSlot5 = 5;
    public static final int indexSlot6 = 6;
    public static final int indexSlot7 = 7;
  }
}
