/*
 * Base filter: attends decides acceptance, steered by the byte mode.
 */
package br.com.veldevia.rcpdaws.android.filters;

public abstract class ObjectFilter {
	
	protected byte mode;
	
	public abstract boolean attends(Object obj);
	
	public void setMode(byte mode){
		this.mode = mode;
	}
	
	
}
