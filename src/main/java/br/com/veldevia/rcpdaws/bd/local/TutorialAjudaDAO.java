/*
 * Replaces help tutorial entries in the local table tutorial_ajuda, keyed by their description,
 * and reads them all back sorted by description. Writes compile two statements once and reuse them
 * across the whole list, with each item in its own transaction.
 */
package br.com.veldevia.rcpdaws.bd.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.controle.TutorialAjuda;

import java.util.ArrayList;
import java.util.List;

public class TutorialAjudaDAO {
	
	SQLiteDatabase banco;
	String[] campos = {"desc_tutorial", "nome_arquivo"};

	public TutorialAjudaDAO(SQLiteDatabase banco) {
		super();
		this.banco = banco;
	}
	
	public void insertOrUpdate(List<TutorialAjuda> lTutoriais){
		if (lTutoriais != null && !lTutoriais.isEmpty()){
			SQLiteStatement del = banco.compileStatement("delete from tutorial_ajuda where desc_tutorial = ?");
			SQLiteStatement ins = banco.compileStatement("insert into tutorial_ajuda(desc_tutorial, nome_arquivo) values (?,?)");
			
			// Each item gets its own transaction, so a failing item is rolled back and logged
			// while the loop goes on with the rest; delete then insert makes a repeated
			// description replace the old row.
			for(TutorialAjuda t : lTutoriais){
				try{
					banco.beginTransaction();
					del.bindString(1, t.getDescTutorial());
					del.execute();
					// Clearing bindings leaves the reused statement empty for the next item.
					del.clearBindings();
					
					ins.bindString(1, t.getDescTutorial());
					// Appending an empty string turns a null file name into the text null, since
					// bindString rejects null values.
					ins.bindString(2, t.getNomeArquivo() + "");
					ins.execute();
					ins.clearBindings();
					banco.setTransactionSuccessful();
				}catch(Throwable e){
					e.printStackTrace();
					Log.e("ERRO", "TutorialAjudaDAO.insertOrUpdate(): " + e.getMessage());
				}finally{
					banco.endTransaction();
				}
			}
		}
	}
	
	public ArrayList<TutorialAjuda> getAllTutorials(){
		ArrayList<TutorialAjuda> tutoriais = new ArrayList<>();
        Cursor c = null;
        try {
        	// Rows come sorted by desc_tutorial; on error the list holds the rows read so far.
        	c = banco.query("tutorial_ajuda", campos, null, null, null, null, "desc_tutorial");

            if (c.moveToFirst()) {
                do {
                    TutorialAjuda tutorial = new TutorialAjuda();
                    tutorial.setDescTutorial(c.getString(0));
                    tutorial.setNomeArquivo(c.getString(1));
                    tutoriais.add(tutorial);
                } while (c.moveToNext());
            }
        }catch(Throwable e){
            e.printStackTrace();
        }finally{
            try{
                c.close();
            }catch(Throwable t){
                Log.i("RCPD", "ERRO - getAllTutorials = " + t.getMessage());
            }
        }
		return tutoriais;
	}
}
