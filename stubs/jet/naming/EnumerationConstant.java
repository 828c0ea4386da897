package jet.naming;

/**
 * Stand-in for the engine's display names of enumerated property values.
 */
public final class EnumerationConstant {
	public static final String[] ALIGNMENT_HOR_STR_NAMES = { "Left", "Center", "Right", "Justify" };
	public static final String[] ALIGNMENT_VER_STR_NAMES = { "Top", "Center", "Bottom" };
	public static final String[] CHARTPENSTYLE_STR_NAMES = { "Solid", "Dash", "Dot", "Dash Dot", "Dash Dot Dot", "None" };
	public static final String[] CHARTBORDERSTYLE_STR_NAMES = { "None", "Single Line", "Double Line", "Shadow", "Round Corner" };
	public static final String[] TEXTURESTYLE_STR_NAMES = { "Paper", "Canvas", "Marble", "Wood", "Granite" };
	public static final String[] GRADIENTSTYLE_STR_NAMES = { "Horizontal", "Vertical", "Diagonal Up", "Diagonal Down", "From Corner", "From Center" };
	public static final String[] IMAGELAYOUT_STR_NAMES = { "Center", "Tile", "Stretch", "Top Left" };
	public static final String[] SYSTEM_FIELD_TYPE = { "Date", "Page Number", "Time", "Date Time", "Record Number", "Report Name", "Print Date",
			"Total Pages" };

	private EnumerationConstant() {
	}
}
