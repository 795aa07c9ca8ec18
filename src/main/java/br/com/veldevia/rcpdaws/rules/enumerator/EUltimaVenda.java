/*
 * Classifies a last sale by its age and gives the label and icon to show for it. parse works from
 * a day count, and parseByPos works from a spinner position.
 */
package br.com.veldevia.rcpdaws.rules.enumerator;

import br.com.veldevia.rcpdaws.R;

/**
 * Age of a product's last sale to the customer, with the icon and label shown for it. The order
 * of the constants is the order of the filter spinner (see parseByPos). The day limits (30 and
 * 60) and colours are chosen here after the customer list's last-purchase colours in
 * ClienteLineAdapter; the code does not imply them otherwise.
 */
public enum EUltimaVenda {

	VERDE("Até 30 dias", R.drawable.green),
	AMARELO("De 31 a 60 dias", R.drawable.yellow),
	VERMELHO("Mais de 60 dias", R.drawable.red),
	/**
	 * No sale on record.
	 */
	CINZA("Sem venda", R.drawable.grey);

	private String descricao;
	private int icone;

	private EUltimaVenda(String descricao, int icone) {
		this.descricao = descricao;
		this.icone = icone;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * Drawable resource id.
	 */
	public int getIcone() {
		return icone;
	}

	/**
	 * Maps the days since the last sale to VERDE, AMARELO or VERMELHO.
	 */
	public static EUltimaVenda parse(long dias) {
		// The limits are inclusive: 30 days gives VERDE, 31 and 60 give AMARELO, 61 gives
		// VERMELHO, and a negative count also gives VERDE. parse never returns CINZA.
		if (dias <= 30) {
			return VERDE;
		} else if (dias <= 60) {
			return AMARELO;
		} else {
			return VERMELHO;
		}
	}

	/**
	 * The constant at this position of values(); a position out of range throws.
	 */
	public static EUltimaVenda parseByPos(int pos) {
		// Position 3 gives CINZA; reordering the constants changes which spinner entry maps to
		// which value.
		return values()[pos];
	}
}
