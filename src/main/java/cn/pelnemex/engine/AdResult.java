package cn.pelnemex.engine;

public class AdResult {

	public int code;
	public String desc;
	public Object data;

	final BaseTask owner;

	public AdResult(BaseTask ownwer) {
		this.owner = ownwer;
		this.code = -1;
	}
}
