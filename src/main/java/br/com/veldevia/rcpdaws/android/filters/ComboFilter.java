package br.com.veldevia.rcpdaws.android.filters;

import br.com.veldevia.rcpd.model.CabecalhoCombo;

/**
 * Accepts or rejects CabecalhoCombo entries by code substring, description substring or
 * description prefix, according to the inherited mode.
 */
public class ComboFilter extends ObjectFilter{

	public static final byte ALL = 0;
	public static final byte CODIGO = 1;
	public static final byte DESCRICAO = 2;
	public static final byte VALID = 3;
	public static final byte INICIA_COM = 4;

	private String criterio;
	
	/**
	 * Blank or null input clears the criterion; anything else is stored trimmed and upper-cased.
	 */
	public void setCriterio(String str){
		if(str == null || str.trim().length() == 0){
			criterio = null;
		}else{
			this.criterio = str.trim().toUpperCase();
		}
	}
	
	/**
	 * Null objects are rejected. Any exception, such as a failed cast or a null criterion in
	 * CODIGO mode, is swallowed. Those cases, VALID mode and INICIA_COM without a criterion all
	 * fall through to accept.
	 */
	@Override
	public boolean attends(Object object) {
		if(object == null){
			return false;
		}
		try {
			CabecalhoCombo cc = (CabecalhoCombo) object;
			if(mode == ALL){
				return true;
			}else if(mode == CODIGO){
				return String.valueOf(cc.getCodigo()).contains(criterio);
			}else if(mode == DESCRICAO){
				if(criterio != null){
					return cc.getDescricao().toUpperCase().indexOf(criterio) >= 0;
				}else{
					return true;
				}
			}else if(mode == INICIA_COM && criterio != null){
				return cc.getDescricao().toUpperCase().startsWith(criterio);
			}
		}catch (Throwable e) {
			
		}
		return true;
	}

}
