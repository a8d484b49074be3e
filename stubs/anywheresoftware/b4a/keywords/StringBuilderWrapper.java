/* Stand-in for B4A's StringBuilder (outside code, written from its callers). */
package anywheresoftware.b4a.keywords;

public class StringBuilderWrapper {
	private StringBuilder sb;

	public void Initialize() {
		sb = new StringBuilder();
	}

	public StringBuilderWrapper Append(String text) {
		sb.append(text);
		return this;
	}

	public String ToString() {
		return sb.toString();
	}
}
