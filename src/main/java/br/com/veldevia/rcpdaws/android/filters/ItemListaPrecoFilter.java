package br.com.veldevia.rcpdaws.android.filters;

import br.com.veldevia.rcpdaws.rules.ItemListaPreco;

/**
 * Same matching rules as the combo filter, applied to ItemListaPreco product code and description.
 */
public class ItemListaPrecoFilter extends ObjectFilter{

	public static final byte ALL = 0;
	public static final byte CODIGO = 1;
	public static final byte DESCRICAO = 2;
	public static final byte VALID = 3;
	public static final byte INICIA_COM = 4;

	private String criterio;
	
	public void setCriterio(String str){
		if(str == null || str.trim().length() == 0){
			criterio = null;
		}else{
			this.criterio = str.trim().toUpperCase();
		}
	}
	
	@Override
	public boolean attends(Object object) {
		if(object == null){
			return false;
		}
		try {
			ItemListaPreco item = (ItemListaPreco) object;
			if(mode == ALL){
				return true;
			}else if(mode == CODIGO){
				// The code is matched as stored, without upper-casing; a null criterion throws and
				// ends up accepted.
				return item.codProduto.contains(criterio);
			}else if(mode == DESCRICAO){
				if(criterio != null){
					return item.descricao.toUpperCase().indexOf(criterio) >= 0;
				}else{
					return true;
				}
			}else if(mode == INICIA_COM && criterio != null){
				return item.descricao.toUpperCase().startsWith(criterio);
			}
		}catch (Throwable e) {
			
		}
		return true;
	}

}
