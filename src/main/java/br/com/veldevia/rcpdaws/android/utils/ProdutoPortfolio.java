/*
 * Describes one portfolio image file from its name. For a name ending in ".jpg", the first
 * character becomes tipo, and the text from index 2 up to the extension is split on "_" into
 * product codes, each padded to 15 characters and looked up through ProdutoDAO. nome ends as the
 * common prefix of the descriptions found. Other files keep tipo "G" with codigos and nome null;
 * sorting uses nome, equality uses the file.
 */
package br.com.veldevia.rcpdaws.android.utils;

import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;

import java.io.File;
import java.util.ArrayList;

public class ProdutoPortfolio implements Comparable<ProdutoPortfolio> {

	public File arquivo;
	
	public String nome;
	
	public String tipo = "G";
	
	public ArrayList<String> codigos;
	
	public ProdutoPortfolio(File arquivo, ProdutoDAO produtoDAO) {
		super();
		
		this.arquivo = arquivo;
		String nomeArquivo = arquivo.getName().trim();
		if (nomeArquivo.endsWith(".jpg")){
			tipo = "" + nomeArquivo.charAt(0);
			String codigosArquivo = nomeArquivo.substring(2, nomeArquivo.length()-4);
			String[] arquivos = codigosArquivo.split("_");
			this.codigos = new ArrayList<String>(arquivos.length);
			for (String string : arquivos) {
				try {
					// Prepending zeros and keeping the last 15 characters pads short codes, e.g.
					// "123" becomes "000000000000123"; a code longer than 15 characters keeps only
					// its last 15.
					string = ("0000000000000000000"+string);
					string = string.substring(string.length() - 15);
					codigos.add(string);
					Produto produto = produtoDAO.find(string);
					if (produto!=null){
						if (this.nome==null){
							this.nome=produto.getDescricao();
						} else {
							String nomeProd = produto.getDescricao();
							int i = 0;
							// Counts matching leading characters: nome "DIPIRONA 500MG" and
							// "DIPIRONA 1G" give i = 9, leaving "DIPIRONA ". nome can only shrink,
							// never grow.
							while (i<nomeProd.length() && i<this.nome.length() && nomeProd.charAt(i)==this.nome.charAt(i)){
								i++;
							}
							if (i<this.nome.length()){
								this.nome = this.nome.substring(0,i);
							}
						}
					}
				} catch(Throwable th) {
					// An error on one code is logged and the loop goes on with the next code.
					System.err.println("Erro carregando arquivo "+codigosArquivo);
				}
			}
		}
		
	}

	@Override
	public int compareTo(ProdutoPortfolio p) {
		// Entries without nome sort after named ones.
		if (p==null || p.nome==null){
			return -1;
		} else {
			if (nome==null){
				return 1;
			} else {
				return nome.compareTo(p.nome);
			}
		}
	}

	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ProdutoPortfolio other = (ProdutoPortfolio) obj;
		if (this.arquivo == other.arquivo || (this.arquivo != null && this.arquivo.equals(other.arquivo))) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		int hash = 7;
		hash = 89 * hash + (this.arquivo != null ? this.arquivo.hashCode() : 0);
		return hash;
	}
	
	
}
