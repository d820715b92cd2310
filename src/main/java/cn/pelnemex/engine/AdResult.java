/*
 * Result of a task; code stays -1 unless the task sets it.
 */
package cn.pelnemex.engine;

public class AdResult {

	public int code;
	public String desc;
	public Object data;

	final BaseTask owner;

	public AdResult(BaseTask owner) {
		this.owner = owner;
		this.code = -1;
	}
}
