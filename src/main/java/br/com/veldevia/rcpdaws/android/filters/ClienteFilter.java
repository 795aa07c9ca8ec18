/*
 * Narrows a client list to the entries that match one criterion picked by an int constant: a
 * substring of code, corporate name, trade name or CNPJ, or an exact municipality code.
 */
package br.com.veldevia.rcpdaws.android.filters;

import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpd.model.Municipio;

import java.util.ArrayList;
import java.util.List;

public class ClienteFilter {

	public static final int CODIGO = 0;
	public static final int RAZAO_SOCIAL = 1;
	public static final int NOME_FANTASIA = 2;
	public static final int CNPJ = 3;
	public static final int MUNICIPIO = 4;
	
	
	/**
	 * Returns a null or empty input list itself; otherwise returns a new list that keeps input
	 * order. An unknown tipoFiltro yields an empty list. For the text modes, the trimmed,
	 * upper-cased filter must appear in the field as stored, and an empty or null filter matches
	 * every client because indexOf("") is 0.
	 */
	public List<Cliente> filtrar(List<Cliente> lista, int tipoFiltro, Object filtro){
		if(lista == null || lista.isEmpty()){
			return lista;
		}
		List<Cliente> filtrados = new ArrayList<Cliente>(lista.size());
		String valorFiltro = "";
		if(tipoFiltro != MUNICIPIO){
			if(filtro != null){
				valorFiltro = ((String)filtro).trim().toUpperCase();
			}
		}
		
		if(tipoFiltro == CODIGO){
			for(Cliente cli : lista){
				if(cli.getCodigo().indexOf(valorFiltro) >= 0){
					filtrados.add(cli);
				}
			}
			
		}else if(tipoFiltro == RAZAO_SOCIAL){
			for(Cliente cli : lista){
				if(cli.getRazaoSocial().indexOf(valorFiltro) >= 0){
					filtrados.add(cli);
				}
			}
			
		}else if(tipoFiltro == NOME_FANTASIA){
			for(Cliente cli : lista){
				if(cli.getNomeFantasia().indexOf(valorFiltro) >= 0){
					filtrados.add(cli);
				}
			}
		}else if(tipoFiltro == MUNICIPIO){
			// Here filtro must be a Municipio; clients with no municipality are skipped.
			Municipio m = (Municipio)filtro;
			for(Cliente cli : lista){
				if(cli.getMunicipio() != null && cli.getMunicipio().getCodigo().equals(m.getCodigo())){
					filtrados.add(cli);
				}
			}
		}else if(tipoFiltro == CNPJ){
			for(Cliente cli : lista){
				if(cli.getCnpj().indexOf(valorFiltro) >= 0){
					filtrados.add(cli);
				}
			}
		}
		return filtrados;
	}
}
