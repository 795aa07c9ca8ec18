/*
 * Holds two lists of database table names as public static arrays. Both are plain, non-final
 * arrays, so any code can replace or modify them.
 */
package br.com.veldevia.rcpdaws.android.utils;

public class ScriptsBaseDados {

    /**
     * Main list of table names; itemPedido and pedido also appear in TABELAS_BANCO_LOCAL, so code
     * that walks both lists meets them twice.
     */
    public static String[] TABELAS_BANCO = {"centro", "tiporegiao", "estado",
            "municipio", "organizacao", "cliente", "tipocliente",
            "operadorLogistico", "grupoProduto",
            "unidadeMedida", "canalDistribuicao", "apresentacao", "tarja",
            "principioAtivo", "areaProduto", "tabelaPreco",
            "itemTabelaPreco", "produto", "condicaoPagamento", "parcela",
            "formaPagamento", "tipoJustificativa", "rede",
            "itemPrecoNegociado", "documento", "pendenciaDocumento",
            "itemPedido", "pedido", "produtoEstado", "a960", "a955",
            "BtxGruop", "btxst3", "btxic3",
            "estadoST", "promocao", "regraPromocao", "regrast", "alcadaLiberacao",
            "tabelaDescontoFinanceiro", "itemTabDescontoFinanceiro",
            "condPagtoRegra", "areavenda", "setor", "apoio", "classeRisco", "centroUF",
            "estoqueCentro", "estoqueOperador",
            "alcadaLibProd", "produtodesconto", "combo", "itemcombo", "itemcombopedido",
            "agendacompromisso",
            "agendaclassificacaocliente", "btxic1", "customerrequests", "customerrequestdocuments", "cliente_balconista"
    };

    /**
     * Second list, of thirteen table names, kept separate from TABELAS_BANCO.
     */
    public static String[] TABELAS_BANCO_LOCAL = {"vendedor", "itemPedido",
            "pedido", "atendimento", "agenda", "mensagem",
            "statusMensagem", "parametro", "resumo_repre", "tutorial_ajuda", "atuCadastroCliente",
    "atuDocumentoCliente", "documentoAtualizar"};
}
