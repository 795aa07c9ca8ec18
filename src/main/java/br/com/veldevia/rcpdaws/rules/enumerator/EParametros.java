package br.com.veldevia.rcpdaws.rules.enumerator;

/**
 * Each constant carries the parameter key returned by getChave. Most keys equal the constant name,
 * but DIAS_ATUALIZACAO and DIAS_TRANSMITIR_PEDIDO use MV_RCPD_ keys, so name() cannot replace
 * getChave.
 */
public enum EParametros {
	
	Z_SD_ST_MIN_PR_LOW ("Z_SD_ST_MIN_PR_LOW"), // (Porcentagem) => Percentual mínimo de ST - Saídas para Produtos da Linha VENDAPAD
	Z_SD_ST_MIN_PR_HIGH ("Z_SD_ST_MIN_PR_HIGH"), // (Porcentagem) => Percentual mínimo de ST - Saídas para Produtos da Linha PADRONIZADO
	ZPERC_PF_AL ("ZPERC_PF_AL"),
	ZPERC_PF_AL_ACRES ("ZPERC_PF_AL_ACRES"),
	MV_CONDPGTO_INFOR_PE("MV_CONDPGTO_INFOR_PE"),//informar prazo e desconto
	MV_MIN_COM_ACR_DEC ("MV_MIN_COM_ACR_DEC"), // (Numérico) => Percentual mínimo de acréscimo e descréscimo sobre a Comissão para não haver bloqueio
	MV_MAX_COM_ACR_DEC ("MV_MAX_COM_ACR_DEC"), 
	MV_MAX_COM_DECRE ("MV_MAX_COM_DECRE"),
	Z_ST_SP_GENERICO("Z_ST_SP_GENERICO"),
	Z_ST_SP_OUTROS("Z_ST_SP_OUTROS"),
	DIAS_ATUALIZACAO("MV_RCPD_DIA_ATU"), // Dias para efetuar uma atualização automática
	DIAS_TRANSMITIR_PEDIDO("MV_RCPD_DIA_PEDIDO"); // Dias para transmitir pedidos pendentes antes de se efetuar uma atualização automática
	
	private String chave;
	
	EParametros(String pChave) {
		chave = pChave;
	}
	
	public String getChave() {
		return chave;
	}
	
}
