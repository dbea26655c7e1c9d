package cn.talreno.esign.enums;

public enum UriScheme {

	/** Drawable resource */
	drawable("drawable://"),

	/** Remote content */
	http("http://"),

	/** Assets content */
	assets("assets://"),

	/** Local file */
	file("file://");

	private String scheme;

	private UriScheme(String scheme) {
		this.scheme = scheme;
	}

	public String getScheme() {
		return scheme;
	}

}
