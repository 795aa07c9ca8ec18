/*
 * Stores financial-discount tables and their items in SQLite and reads them back. insertOrUpdate
 * replaces each given table by code: it deletes the header and its items, then writes the header
 * and, through insertOrUpdateItens, the items again, with no transaction around them. find reads
 * one header by code, and getItens returns only the items that are valid on the current date,
 * keyed by product code.
 */
package br.com.veldevia.rcpdaws.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.veldevia.rcpd.model.ItemDescontoFinanceiro;
import br.com.veldevia.rcpd.model.TabelaDescontoFinanceiro;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TabelaDescontoFinanceiroDAO {

	private SQLiteDatabase					banco;
    private static final SimpleDateFormat   inverted        = new SimpleDateFormat("yyyyMMdd");
    private static final String[]           camposTDF       = {"codigo", "descricao"};
    private static final String[]           camposITDF      = {"codtabela", "codProduto", "inicio", "fim", "desconto"};
	
	public TabelaDescontoFinanceiroDAO(SQLiteDatabase banco) {
		this.banco = banco;
	}
	
	/**
	 * Insere ou atualiza as Tabelas de Descontos Financeiros a partir da Lista passada como parâmetro.
	 */
	public void insertOrUpdate(List<TabelaDescontoFinanceiro> tabelas){
		if (tabelas != null && !tabelas.isEmpty()){
            ContentValues cvTabelaDescontoFinanceiro = new ContentValues();
			// One ContentValues is reused and cleared for each table, so no column from the
			// previous table leaks into the next.
			for (TabelaDescontoFinanceiro tabelaDescontoFinanceiro : tabelas) {
				//Remove o que existe, depois as inclui
				banco.delete("tabelaDescontoFinanceiro", "codigo = ?", new String[]{tabelaDescontoFinanceiro.getCodigo().toString()});
				//Removendo somente os itens da tabela
				banco.delete("itemTabDescontoFinanceiro", "codtabela = ?", new String[]{tabelaDescontoFinanceiro.getCodigo().toString()});
				// A table whose item list is null or empty is deleted and not reinserted, so
				// sending it empty removes it.
				if (tabelaDescontoFinanceiro.getItens() != null && !tabelaDescontoFinanceiro.getItens().isEmpty()){
                    cvTabelaDescontoFinanceiro.clear();
                    cvTabelaDescontoFinanceiro.put("codigo",tabelaDescontoFinanceiro.getCodigo());
                    cvTabelaDescontoFinanceiro.put("descricao",tabelaDescontoFinanceiro.getDescricao());

                    banco.insertWithOnConflict("tabelaDescontoFinanceiro", null,cvTabelaDescontoFinanceiro,SQLiteDatabase.CONFLICT_REPLACE);

                    // Each item row is written with its own getCodTabDescFinanceiro value, not
                    // with the code of the table being processed.
                    insertOrUpdateItens(tabelaDescontoFinanceiro.getItens());
				}
			}
		}
	}
	
	/**
	 * Insere ou atualiza a Lista de Itens da Tabela de Desconto Financeiro.
	 */
	public void insertOrUpdateItens(List<ItemDescontoFinanceiro> itens){
		// Rows that clash on a constraint replace the stored row instead of failing. Dates are
		// stored as yyyyMMdd text so they can be compared as strings.
		if (itens != null && !itens.isEmpty()){
            ContentValues cvItemTabDescontoFinanceiro = new ContentValues();
			for (ItemDescontoFinanceiro item : itens) {
                cvItemTabDescontoFinanceiro.clear();
                cvItemTabDescontoFinanceiro.put("codtabela",item.getCodTabDescFinanceiro());
                cvItemTabDescontoFinanceiro.put("codProduto",item.getCodProduto());
                cvItemTabDescontoFinanceiro.put("inicio",inverted.format(item.getDataInicio()));
                cvItemTabDescontoFinanceiro.put("fim",inverted.format(item.getDataTermino()));
                cvItemTabDescontoFinanceiro.put("desconto",Double.valueOf(item.getPercentualDesconto()));

                banco.insertWithOnConflict("itemTabDescontoFinanceiro", null,cvItemTabDescontoFinanceiro,SQLiteDatabase.CONFLICT_REPLACE);
            }
		}
	}


    /**
     * Busca a tabela de desconto financeiro a partir do código informado
     */
    public TabelaDescontoFinanceiro find(String codigo){
        TabelaDescontoFinanceiro result = null;

        // Null or blank codes return null without touching the database. Query errors are not
        // caught here and reach the caller.
        if (codigo == null || codigo.trim().length() <= 0) return result;

        Cursor cTabela = null;
        try {
            //Consultando somente a tabela de desconto financeiro mencionada
            cTabela = banco.query("tabelaDescontoFinanceiro", camposTDF, "codigo = ?", new String[]{codigo}, null, null, null);
            if (cTabela.moveToFirst()){
                //Montando a tabela de desconto financeiro
                result = new TabelaDescontoFinanceiro();
                result.setCodigo(cTabela.getInt(0));
                result.setDescricao(cTabela.getString(1));
            }
        } finally {
            // If the query threw, cTabela is null; the failed close is swallowed so the original
            // exception propagates.
            try {
                cTabela.close();
            } catch (Throwable t) {}
        }
        return result;
    }

    /**
     * Retorna os itens vigentes da Tabela de Desconto, indexados pelo código do produto
     */
    public HashMap<String, ItemDescontoFinanceiro> getItens(Integer codTabDescFinan) {
        // The result is null, not an empty map, when no item is valid today or the code is null. A
        // null code fails on toString inside the try and is swallowed.
        HashMap<String, ItemDescontoFinanceiro> map = null;
        Cursor cItem = null;
        try {
            String now = inverted.format(new Date());
            // SQLite column names are case-insensitive, so codTabela matches the codtabela column
            // written by insertOrUpdateItens.
            cItem = banco.query("itemTabDescontoFinanceiro", camposITDF,
                    "codTabela = ? and inicio <= ? and fim >= ?", new String[]{codTabDescFinan.toString(), now, now}, null, null, null);
            if (cItem.moveToFirst()) {
                map = new HashMap<String, ItemDescontoFinanceiro>();
                do {
                    ItemDescontoFinanceiro it = new ItemDescontoFinanceiro();
                    it.setCodTabDescFinanceiro(cItem.getInt(0));
                    it.setCodProduto(cItem.getString(1));
                    it.setDataInicio(inverted.parse(cItem.getString(2)));
                    it.setDataTermino(inverted.parse(cItem.getString(3)));
                    it.setPercentualDesconto(cItem.getDouble(4));
                    // If two valid rows share a product code, the one read later replaces the
                    // earlier one in the map.
                    map.put(it.getCodProduto(), it);
                } while (cItem.moveToNext());
            }
        } catch (Throwable t) {
            // erros são ignorados; retorna o que foi lido até aqui
        } finally {
            try {
                cItem.close();
            } catch (Throwable t) {
            }
        }
        return map;
    }
	
}
