/*
 * Base for updaters whose work runs in run() on a new thread. execute() blocks the caller, polling
 * running every 250 ms, then rethrows any stored errorMessage as an Exception.
 */
package br.com.veldevia.sincronizacao;

public abstract class BDUpdater implements Runnable{
	private UpdaterUI ui;
	/**
	 * Subclasses must set this to false when run() ends, or execute() keeps waiting.
	 */
	protected boolean running = true;
	String errorMessage = null;
		
	BDUpdater(UpdaterUI ui){
		this.ui = ui;
	}
	
	protected void showMessage(String msg){
		ui.showMessage(msg);
	}
	
	
	public void execute() throws Exception{
		try{
			running = true;
			new Thread(this).start();
			do{
				try {Thread.sleep(250);} catch (Throwable e) {}
			}while(running);
		}catch(Throwable e){
			e.printStackTrace();
			throw new FalhaComunicacao();
		}
		
		if(errorMessage != null){
			throw new Exception(errorMessage);
		}
	}
	
}
