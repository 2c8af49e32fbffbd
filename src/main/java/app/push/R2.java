/*
 * Groups integer constants into nested holder classes by kind (attr, drawable, id, layout, string,
 * style, styleable), each with a private constructor so none can be instantiated. The styleable
 * class ties two of these groups together: its attrs array lists the eight attr constants in
 * order, and its attrIndex constants are positions in that array.
 */
package app.push;

public final class R2 {
	private R2() {}

	public static final class attr {
		private attr() {}

		public static final int attr0 = 2130968884;

		public static final int attr1 = 2130968885;

		public static final int attr2 = 2130968886;

		public static final int attr3 = 2130968887;

		public static final int attr4 = 2130968888;

		public static final int attr5 = 2130968889;

		public static final int attr6 = 2130968890;

		public static final int attr7 = 2130968891;
	}

	public static final class drawable {
		private drawable() {}

		public static final int drawable0 = 2131230993;
	}

	public static final class id {
		private id() {}

		public static final int id0 = 2131296693;

		public static final int id1 = 2131296837;

		public static final int id2 = 2131297067;

		public static final int id3 = 2131297071;

		public static final int id4 = 2131297072;
	}

	public static final class layout {
		private layout() {}

		public static final int layout0 = 2131493006;

		public static final int layout1 = 2131493036;

		public static final int layout2 = 2131493158;
	}

	public static final class string {
		private string() {}

		public static final int string0 = 2131755079;
	}

	public static final class style {
		private style() {}

		public static final int style0 = 2131820772;

		public static final int style1 = 2131820773;

		public static final int style2 = 2131820774;

		public static final int style3 = 2131820775;
	}

	public static final class styleable {
		private styleable() {}

		/**
		 * Order matters here: attrIndexN is only a valid position because attr N sits at index N,
		 * so reordering or inserting entries means renumbering the index constants.
		 */
		public static final int[] attrs = {
				attr.attr0,
			attr.attr1,
			attr.attr2,
			attr.attr3,
			attr.attr4,
			attr.attr5,
			attr.attr6,
			attr.attr7
		};

		/**
		 * For example, attrs[attrIndex3] yields attr.attr3, and the largest index, 7, equals
		 * attrs.length minus one.
		 */
		public static final int attrIndex0 = 0;
		public static final int attrIndex1 = 1;
		public static final int attrIndex2 = 2;
		public static final int attrIndex3 = 3;
		public static final int attrIndex4 = 4;
		public static final int attrIndex5 = 5;
		public static final int attrIndex6 = 6;
		public static final int attrIndex7 = 7;
	}
}
