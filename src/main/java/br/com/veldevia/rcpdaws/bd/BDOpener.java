/*
 * Builds and evolves the local SQLite file "rcdp.sqlite" through Android's SQLiteOpenHelper.
 * onCreate lays down the whole current schema, every table plus five indexes, on a file that has
 * no schema yet. onUpgrade brings an older file forward when the version from
 * Globals.getVersionCode rises. Each of its steps is gated on newVersion alone and leans on SQLite
 * rejecting an existing table or column, with the error caught and logged. limparTabelas is a
 * separate call: it drops the five indexes, deletes the rows of the tables named in the tables
 * array, then compacts the file. Table definitions appear both in onCreate and in the upgrade
 * steps, so a change in one must be mirrored in the other for fresh and upgraded installs to
 * match.
 */
package br.com.veldevia.rcpdaws.bd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.bd.local.LocalBDOpener;

public class BDOpener extends SQLiteOpenHelper {

	/**
	 * The version given to SQLiteOpenHelper is whatever Globals.getVersionCode returns, and
	 * SQLiteOpenHelper rejects values below 1. Nothing is opened here; the file is opened on the
	 * first getWritableDatabase or getReadableDatabase call, and that is when onCreate or
	 * onUpgrade runs. For example, a file stored at version 350 opened with 352 triggers
	 * onUpgrade(db, 350, 352).
	 */
	public BDOpener(Context context) {
		super(context, "rcdp.sqlite", null, Globals.getVersionCode(context));
	}

	/**
	 * SQLiteOpenHelper calls this only for a file whose stored version is 0, inside a transaction
	 * that it commits once this method returns normally. It then writes the new version, so
	 * onCreate never runs again on that file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// One try wraps every statement, so the first statement that throws skips all the
		// statements after it. Because the Throwable is caught, onCreate still returns normally,
		// and the helper commits the tables made so far and records the version.
		try {
			Log.i("RCPD", "BDOpener -> onCreate");
			// Type names such as varchar(4) or numeric(5,2) only choose SQLite's column affinity,
			// and their lengths are not enforced. A text primary key declared without NOT NULL,
			// like codigo here, can hold NULL in SQLite.
			db.execSQL("create table centro ( " + "codigo" + " varchar(4) primary key" + ", descricao varchar(100)"
					+ ", tipoCobranca varchar(4)" + ", broker boolean" + ", zonaTransporte varchar(10)" + ");");
			Log.e("RCPD", "Criou a tabela: CENTRO");

			// An "integer primary key" column is an alias for the rowid. An insert that leaves
			// codigo out or passes null gets the next rowid: with rows 1 and 7 present, the new
			// row gets 8.
			db.execSQL(/* TipoRegiao */
					"create table tiporegiao ( " + "codigo" + " integer primary key" + ", descricao varchar(30)"
							+ " );");
			Log.e("RCPD", "Criou a tabela: TIPOREGIAO");

			// NUMERIC affinity turns numeric-looking text into a number on insert, so "12.50" is
			// stored as 12.5. The (5,2) precision limits nothing.
			db.execSQL(/* Estados */
					"create table estado ( " + "uf" + " varchar(2) not null primary key" + ", nome varchar(30)"
							+ ", aliquota numeric(5,2)" + ", aliquotaGenerico numeric(5,2)"
							+ ", descontoComissao numeric(5,2)" + ", tabelaPreco varchar(6)"
							+ ", estDespesaacessoria numeric(5,2)" + "); ");
			Log.e("RCPD", "Criou a tabela: ESTADO");

			// The key is the pair (codigo, uf), so the same codigo may appear once for each uf.
			// codRegiao points at tiporegiao, which is created just above.
			db.execSQL(/* Municipio */
					"create table municipio (" + " codigo varchar(8) not null, uf varchar(2) not null"
							+ ", descricao varchar(50) not null"
							+ ", codRegiao integer not null references tiporegiao(codigo), primary key (codigo, uf));");

			Log.e("RCPD", "Criou a tabela: MUNICIPIO");

			// The key (codOrganizacao, codCentro) allows one organizacao row for each centro.
			db.execSQL(/* Organizacao */
					"create table organizacao ( " + "codOrganizacao varchar(4) not null" + ",  codCentro varchar(4)"
							+ " not null" + ", razaoSocial varchar(40)" + " not null" + ", cnpj varchar(14)"
							+ " not null" + ", inscricaoEstadual varchar(18)" + " not null" + ",  email varchar(50)"
							+ " not null" + ", homePage varchar(50)" + " not null" + ", codMunicipio varchar(8)"
							+ ", uf varchar(2)" + ", endereco varchar(50)" + " not null" + ", " + " cep varchar(10)"
							+ " not null" + ", tabelaPreco varchar(6)" + ", primary key ( codOrganizacao, codCentro));");

			Log.e("RCPD", "Criou a tabela: ORGANIZACAO");

			// The defaults on tipoPessoa ('J') and pendColigado ('N') apply only when an insert
			// leaves the column out. An explicit null stays null.
			db.execSQL(/* Cliente */
					"create table cliente (" + "codigo varchar(6) not null primary key, "
							+ " cnpj varchar(14) not null, razaoSocial varchar(50), nomeFantasia varchar(50), "
							+ " endereco varchar(60), bairro varchar(35), uf varchar(2), cep varchar(10), "
							+ " email varchar(241), inscricaoEstadual varchar(18), fone varchar(20), fax varchar(40), "
							+ " tipoPessoa varchar(1) default 'J', codSituacao varchar(20), dataUltimaCompra varchar(8), "
							+ " dataCredito varchar(8), proximaRevisaoCredito varchar(8), numero varchar(10), "
							+ " complemento varchar(10), zonaFranca varchar(2), xsubt varchar(3), "
							+ " tabDescontoFinanceiro varchar(6), municipio varchar(8), tabelaPreco varchar(6), tipo varchar(4), codRede integer"
							+ ", credito numeric(18,2), valorComprometido numeric(18,2), valorVencido numeric(18,2), programas varchar(15), classerisco varchar(3)"
							+ ", condpagto varchar(4), pendColigado varchar(1) default 'N'"
							+ ", contato varchar(35), celular varchar(16)"
							+ ",cli_zonatransporte varchar(10), cli_st_triangular varchar(4), "
							+ " dataCredConsolidado varchar(8), vlrLimiteCredConsolidado numeric(18,2), revisCredConsolidado varchar(8)"
							+ ", contaCredito varchar(10)"
							+ ");");

			Log.e("RCPD", "Criou a tabela: CLIENTE");

			// The same definition is created in the newVersion >= 322 upgrade step, so changes
			// here must be made there too.
			db.execSQL(/* Rede Parceiro */
					"create table redeParceiro (codRede integer not null,  " + " codParceiro varchar(14) not null, codTabPreco varchar(3), "
							+ " codkeyConta varchar(6), dataVigenciaIni varchar(8), dataVigenciaFim varchar(8), stExclusividade varchar(7), "
							+ " primary key (codRede, codParceiro));");

			Log.e("RCPD", "Criou a tabela: REDECLIENTE");

			db.execSQL(/* Tipo Cliente */
					"create table tipocliente( codigo varchar(4) not null primary key, descricao varchar(40) not null);");

			Log.e("RCPD", "Criou a tabela: TIPOCLIENTE");

			// The cnpj column is also added by the newVersion > 133 upgrade step for files created
			// before it existed.
			db.execSQL(/* Operador Logistico */
					"create table operadorLogistico(codigo varchar(6) not null primary key, descricao varchar(50), "
							+ " repasse numeric(5,2), tabelaPreco varchar(6), ativo char(1) default 'N', cnpj varchar(14) );");

			Log.e("RCPD", "Criou a tabela: OPERADORLOGISTICO");

			db.execSQL(/* Grupo Produto */
					"create table grupoProduto( codigo varchar(9) not null primary key, descricao varchar(50));");
			Log.e("RCPD", "Criou a tabela: GRUPOPRODUTO");

			db.execSQL(/* Unidade Medida */
					"create table unidadeMedida( codigo varchar(3) not null primary key, descricao varchar(40));");

			Log.e("RCPD", "Criou a tabela: UNIDADEMEDIDA");

			db.execSQL(/* Canal Distribuicao */
					"create table canalDistribuicao( codigo varchar(2) not null primary key, descricao varchar(50));");

			Log.e("RCPD", "Criou a tabela: CANALDISTRIBUICAO");

			// A product can have one row for each unit code. When the insert omits it, ativo
			// starts as 'S'.
			db.execSQL(/* Apresentação */
					"create table apresentacao(codProduto varchar(15) not null, codUM varchar(3) not null, "
							+ "numerador numeric(8,2), " + " denominador numeric(8,2), ativo varchar(1) default 'S'"
							+ ", primary key (codProduto, codUM));");
			Log.e("RCPD", "Criou a tabela: APRESENTACAO");

			db.execSQL(/* Tarja */
					"create table tarja( codigo integer not null primary key, codProduto varchar(15) not null, valor varchar(40));");
			Log.e("RCPD", "Criou a tabela: TARJA");

			db.execSQL(/* Principio Ativo */
					"create table principioAtivo( codigo integer not null primary key, codProduto varchar(15) not null, valor varchar(40));");
			Log.e("RCPD", "Criou a tabela: PRINCIPIOATIVO");

			db.execSQL(/* Características Produto */
					"create table produtoCaracteristica( codigo integer not null primary key, codProduto varchar(15) not null, valor varchar(40), denominacao varchar(50));");
			Log.e("RCPD", "Criou a tabela: PRODUTOCARACTERISTICA");

			db.execSQL(/* Area Produto */
					"create table areaProduto( codOrganizacao varchar(4), codCentro varchar(4), codProduto varchar(15), "
							+ "codCanal varchar(2), primary key (codOrganizacao, codCentro, codProduto, codCanal));");

			Log.e("RCPD", "Criou a tabela: AREAPRODUTO");

			db.execSQL(/* Tabela de Preco */
					"create table tabelaPreco( codigo varchar(6) not null primary key, "
							+ " descricao varchar(50) not null, dataInicio varchar(8), dataFim varchar(8));");

			Log.e("RCPD", "Criou a tabela: TABELAPRECO");

			db.execSQL(/* Item Tabela de Preco */
					"create table itemTabelaPreco(codTabela varchar(6) not null, codProduto varchar(15) not null, "
							+ " precoMinimo numeric(12,6), precoMaximo numeric(12,6), precoFarma numeric(12,6)" + ", comissaoMinima numeric(5,2), "
							+ " comissaoMaxima numeric(5,2), precoMinGer numeric(12,6), precoMinSup numeric(12,6),"
							+ " primary key (codTabela, codProduto));");

			Log.e("RCPD", "Criou a tabela: ITEMTABELAPRECO");

			// Produto
			db.execSQL(" create table produto (codigo varchar(15) not null prima"
					+ "ry key, descricao varchar(50), quantidadeApresentacao integer, ativo varchar(1) default 'S',"
					+ " isentoICMS boolean default 'false', ncm varchar(16), codGrupo varchar(9), codUnMedida varchar(3)," + " mensagem varchar(2000),"
					+ " tipoMensagem varchar(1),  genSim varchar(1), grupoMaterial varchar(2), grupoEstatistico varchar(1),"
					+ " tarja integer, vendaProibida varchar(1), principioAtivo integer, controlado varchar(1) default 'N'"
					+ ", codBarra varchar(20), codBarraAdicional varchar(20), dataLancamento integer);");
			Log.e("RCPD", "Criou a tabela: PRODUTO");

			// condicaoPagamento.codigo is the value that parcela.codCondicao and
			// pedido.codCondicaoPagamento hold.
			db.execSQL(/* Condição Pagamento */
					" create table condicaoPagamento( codigo varchar" + "(4) not null primary key, "
							+ " descricao varchar(50) not null, enviaPocket varchar(1), dias integer);");
			Log.e("RCPD", "Criou a tabela: CONDICAOPAGTO");

			// sequencia is text, so ordering by it compares text: '10' sorts before '2' unless the
			// values are zero-padded, as in '02'.
			db.execSQL(/* Parcela */
					" create table parcela( codCondicao varchar(4) not null, "
							+ "sequencia varchar(2) not null, " + " percentual numeric(5,2), dias integer"
							+ ", primary key (codCondicao, sequencia));");
			Log.e("RCPD", "Criou a tabela: PARCELA");

			db.execSQL(/* Forma Pagamento */
					" create table formaPagamento( codigo varchar(1) not null primary key, "
							+ " descricao varchar(40) not null, ativo varchar(1), tipo varchar(1));");

			Log.e("RCPD", "Criou a tabela: FORMAPAGAMENTO");

			db.execSQL(/* Tipo Justificativa */
					" create table tipoJustificativa(codig" + "o integer not null primary key, "
							+ " descricao varchar(255), ativo varchar(1));");

			Log.e("RCPD", "Criou a tabela: TIPOJUSTIFICATIVA");

			db.execSQL(/* Rede */
					" create table rede(codigo integer not null primary key, "
							+ "nome varchar(50), tipoCompra varchar(1), " + " tipoFaturamento varchar(1), "
							+ "contato varchar(35), cargo varchar(35), " + "telefone varchar(35)"
							+ ", codTabelaPreco varchar(6));");

			Log.e("RCPD", "Criou a tabela: REDE");

			db.execSQL(/* Rede produto */
					" create table redeProduto(cdRede integer not null, cdProduto varchar(15) not null, primary key (cdRede, cdProduto));");

			Log.e("RCPD", "Criou a tabela: Rede Produto");

			// dataInicio is part of the key, so one product in one table may have several rows
			// with different start values. percentualComissaoFixa is also added by the newVersion
			// >= 252 step.
			db.execSQL(/* Preço Negociado */
					"create table itemPrecoNegociado (codTabelaPreco varchar(6) not null, codProduto varchar(15) not null, "
							+ " dataInicio integer not null, dataTermino integer not null, percentualLucro numeric(5,2), "
							+ " valor numeric(12,5), valorMaterialSda numeric(12,5), percentualComissaoFixa numeric(5,2), primary key (codTabelaPreco, codProduto, dataInicio));");

			Log.e("RCPD", "Criou a tabela: ITEMPRECONEGOCIADO");

			db.execSQL(/* Documento */
					"create table documento(codigo varchar(6) not null primary key, "
							+ "descricao varchar(50) not null, bloqueiaVenda varchar(1), dias integer, diasBloq integer);");

			Log.e("RCPD", "Criou a tabela: DOCUMENTO");

			db.execSQL(/* Pendecia Documento */
					"create table pendenciaDocumento(cnpjCliente varchar(14) not null, "
							+ " codDocumento varchar(6) not null, validade varchar(8), primary key (cnpjCliente, codDocumento));");

			Log.e("RCPD", "Criou a tabela: PENDECIADOCUMENTO");

			// The key (numeroPedido, codProduto, categoria) allows the same product twice in one
			// order only under different categoria values. oneroso is also added by the newVersion
			// >= 352 step.
			db.execSQL(/* Item Pedido */
					"create table itemPedido (numeroPedido varchar(9) not null, codProduto varchar(15) not null, "
							+ " categoria varchar(1), empresa varchar(4), codUnidadeMedida varchar(3), quantidade numeric(15,5), "
							+ " precoUnitario numeric(12,5), precoTotal numeric(14,2), precoOriginal numeric(12,5), "
							+ "descontoPorcentagem numeric(5,2), " + " percentualComissao numeric(5,2), precoConsumidor numeric(12,5), "
							+ "precoMinimo numeric(12,5), precoMinimoGerente numeric(12,5), "
							+ " comissaoMinima numeric(5,2), precoMinimoRepre numeric(12,5), precoMinimoSupervisor numeric(12,5), "
							+ "quantidade2UM numeric(12,5), " + " preco2UM numeric(12,5), valorDesconto numeric(12,5), rejeitado varchar(1), foraPrecoMin varchar(1), "
							+ " descontoFinanceiro numeric(6,2), cdCombo integer, qtdCombo integer, lote varchar(10),"
							+ "dataAcordoCliente varchar(8), oneroso varchar(1), "
							+ " primary key (numeroPedido, codProduto, categoria));");

			Log.e("RCPD", "Criou a tabela: ITEMPEDIDO");

			// duplicado, pedidoExclusivo, redeParceiroPedido, deposito and valorBonificadoCombo
			// are each also added by an upgrade step, at >= 322, > 185 and >= 229. Fresh and
			// upgraded files only match while those definitions agree with this one.
			db.execSQL(/* Pedido */
					"create table pedido( numeroPedido varchar(9) not null primary key, empresa varchar(4) not null, "
							+ " situacao varchar(1), dataEmissao varchar(8), dataEntrega varchar(8), operadorLogistico varchar(6), "
							+ " codCondicaoPagamento varchar(4), codFormaPagamento varchar(1), codTabelaPreco varchar(6), "
							+ "cnpjCliente varchar(14), tipoPedido varchar(1), status varchar(1), observacao varchar(250), "
							+ "numeroExterno varchar(20), vendaPor varchar(1), calculoST varchar(2), codVendedor varchar(6), "
							+ "numeroERP varchar(10), localEntrega varchar(100), origem varchar(1), valorTotal numeric(15,2), areaCliente integer, codigoTelevendas "
							+ "varchar(6), quantidadeItens integer, " + " statusCliente varchar(2), transportadora varchar(10), redespacho varchar(10), foraPrcMin varchar(1), "
							+ " valorRepre numeric(15,2), valorBonificado numeric(15,2), codTabDescFinanceiro integer, "
							+ "dataAcordoCliente varchar(8), " + " deposito varchar(4), valorBonificadoCombo numeric(15,2), duplicado varchar(1) default 'N', "
							+ "pedidoExclusivo varchar(1) default 'N', " + " redeParceiroPedido integer default 0);");
			Log.e("RCPD", "Criou a tabela: PEDIDO");

			db.execSQL(/* Produto Estado */
					"create table produtoEstado(codProduto varchar(15) not null, uf varchar(2) not null, centros varcha" + "r(2000), operadores varchar"
							+ "(2000), " + "stEmpresa varchar(2), stOpLogistico varchar(2000), "
							+ "primary key (codProduto, uf));");
			Log.e("RCPD", "Criou a tabela: PRODUTOESTADO");

			// datbi is in the key, so one combination of the other key columns can hold several
			// rows that differ only in datbi. kbert starts at 0 when omitted.
			db.execSQL(/* A960 */
					"create table a960(kappl varchar(2) not null, kschl varchar(4) not null, werks varchar(4) no" + "t null, regio varchar(3) not "
							+ "null, brsch varch" + "ar(4) not null, datbi"
							+ " integer not null, datab integer not null, "
							+ " knumh varchar(10), kbert numeric(11,2) default 0, konwa varchar(5), primary key (kappl , kschl , werks , regio , brsch , datbi ));");

			Log.e("RCPD", "Criou a tabela: A960");

			db.execSQL(/* A955 */
					"create table a955(kappl varchar(2) not null, kschl varchar(4) not null, werks varchar(4) no" + "t null, regio varchar(3) not "
							+ "null, brsch varchar(4) not null, matkl"
							+ " varchar(9) not null, datbi integer not null, datab integer not null, "
							+ " knumh varchar(10), kbert numeric(11,2) default 0, konwa varchar(5), primary key (kappl , kschl , werks , regio , brsch , matkl, datbi ));");

			Log.e("RCPD", "Criou a tabela: A955");

			db.execSQL(/* BtxGruop */
					"create table BtxGruop (gruop integer not null primary key, field varchar(10), " + " field2 varchar(10), "
							+ "field3 varchar(10), caller varchar(2), activic varchar(1), "
							+ " activip varchar(1), activis varchar(1), activst varchar(1), activpi varchar(1), "
							+ " activco varchar(1), activwt varchar(1))");
			Log.e("RCPD", "Criou a tabela: BTXGRUOP");

			// The key spans nine columns ending in validfrom, so each validity start is its own
			// row for the same route and group values.
			db.execSQL(/* BtxST3 */
					"create table btxst3 ( land1 varchar(3) not null, shipfrom varchar(3) not null, " + " shipto varchar(3) not null, "
							+ "gruop integer not null, value varchar(20) not null, " + " value2 varchar(20) not null, value3 "
							+ "varchar(20) not null, stgrp varchar(3) not null, " + " validfrom varchar(8) not null, "
							+ "validto varchar(8), surType integer, rate numeric(6,2) default 0, " + " price numeric(15,2) "
							+ "default 0, factor numeric(6,2) default 0, unit varchar(3), " + " basered1 numeric(6,2) default 0, "
							+ "basered2 numeric(6,2) default 0, icmsbaser numeric(6,2) default 0, " + " minprice numeric(15,2) "
							+ "default 0, waers varchar(5), minfact numeric(6,2) default 0, " + " surchin varchar(1), primary key"
							+ "(land1 , shipfrom , shipto , gruop , value , value2 , value3 , stgrp , validfrom));");

			Log.e("RCPD", "Criou a tabela: BTXST3");

			db.execSQL(/* BtxIc3 */
					"create table btxic3 (land1 varchar(3) not null, shipfrom varchar(3) not null, " + " shipto varchar(3) not null, "
							+ "gruop integer not null, value varchar(20) not null, " + " value2 varchar(20) not null, value3 "
							+ "varchar(20) not null, validfrom varchar(8) not null, " + " validto varchar(8), rate numeric(6,2) "
							+ "default 0, base numeric(6,2) default 0, exempt varchar(1), " + " taxlaw varchar(3), conven100 "
							+ "varchar(1), primary key (land1 , shipfrom , shipto , gr" + "uop , value , value2 , value3 , valid" + "from ))");

			Log.e("RCPD", "Criou a tabela: BTXIX3");

			db.execSQL(/* EstadoST */
					" create table estadoST ( codCentro varchar(4) not null, uf varchar(2) not null, "
							+ " inscest varchar(15), pericms numeric(5,2) " + "default 0, descst01 numeric(5,2) default 0, "
							+ " descst02 numeric(5,2) default 0, descst03 " + "numeric(5,2) default 0, descst04 numeric(5,2) "
							+ "default 0, " + " descst05 numeric(5,2) default 0, descicms numeric(5,2) default 0, "
							+ "percacr numeric(5,2) default 0, " + " percscr numeric(5,2) default 0, percfixo numeric(5,2) default 0, "
							+ "mvaentradapositivo numeric(5,2) default 0, " + " mvaentradanegativo numeric(5,2) default 0, icmsnormalsaida varchar(1), mvasaidapositivogenerico "
							+ "numeric(5,2) default 0, " + " mvasaidanegativogenerico numeric(5,2) default 0, " + "primary key (codCentro, uf ));");

			Log.e("RCPD", "Criou a tabela: ESTADOST");

			// "int4 primary key" is not a rowid alias, because only the exact type name INTEGER
			// makes one. codigo therefore gets no automatic value and, lacking that alias, is
			// stored as an ordinary column.
			db.execSQL(/* Promocao */
					"create table promocao (codigo int4 not null primary key, dataInicio varchar(8), " + "dataFim varchar(8), "
							+ " precoPromo numeric(12,5), codProduto varchar(15), unidadeMedida varchar(3), ufs varhar(150), statusCliente varchar(100)) ");

			Log.e("RCPD", "Criou a tabela: PROMOCAO");

			// The promocao column here is indexed later by idx_promo_regra.
			db.execSQL(/* Regra Promocao */
					"create table regraPromocao(codigo int4 not null primary key, regra varchar(500), " + "tipoRegra char(1), " + "promocao int4)");

			Log.e("RCPD", "Criou a tabela: REGRAPROMOCAO");

			db.execSQL(/* REGRASt */
					"create table regrast( centro varchar(4) not null, uf varchar(2), tipoCliente varchar(4), "
							+ " vendaPermitida char(1), stNao char(1), stSim char(1), stPrc char(1), stFixo char(1), "
							+ " icmsNormalSaida char(1), perICMS numeric(8,2), mvaEntradaPositivo numeric(8,2), "
							+ "mvaEntradaNegativo numeric(8,2), " + " reducaoEntrada numeric(8,2), estornaICMSNormal char(1), " + "primary key (centro, uf, tipoCliente) );");

			Log.e("RCPD", "Criou a tabela: REGRAST");
			
			db.execSQL(/* Alçada de Liberação */
					"create table alcadaLiberacao(dataVigencia varchar(8), tipoLiberacao "
									+ "varchar(2), inicio numeric(8,2), final numeric(8,2), "
									+ "comExterna varchar(8,2), comInterna varchar(8,2), cor varchar(10), "
									+ "primary key (dataVigencia, tipoLiberacao, inicio));"
					);

			Log.e("RCPD", "Criou a tabela: ALCADALIBERACAO");
			
			
			db.execSQL(/* TabelaDescontoFinanceiro */
					"create table tabelaDescontoFinanceiro(codigo integer not null primary key, descricao varchar(100))"
			);

			Log.e("RCPD", "Criou a tabela: TABELADESCONTOFINANCEIRO");

			db.execSQL(/* ItemTabelaDescontoFinanceiro */
					"create table itemTabDescontoFinanceiro(codtabela integer not null, codProduto varchar(15) not null, "
							+ " inicio varchar(8), fim varchar(8), "
							+ "desconto numeric(8,2), "
							+ "primary key (codTabela, codProduto, inicio))"
			);

			Log.e("RCPD", "Criou a tabela: ITEMDESCONTOFINANCEIRO");

			// nrRegra is an integer primary key, so it is a rowid alias.
			db.execSQL(/* CondicaoPagtoRegra */
					"create table condPagtoRegra ( nrRegra integer not null primary key, codCondicao varchar(4), "
							+ "dtInicial int8, dtFinal int8, vlMinimo numeric(18,2))"
			);

			Log.e("RCPD", "Criou a tabela: CONDPAGTOREGRA");

			db.execSQL(/* Area Venda */
					"create table areavenda (codigo integer not null primary key, cnpj varchar(14) not null, "
							+ " organizacao varchar(4) not null, centro varchar(4) not null, setor varchar(2), canal varchar(2), "
							+ " tabelaPreco varchar(6), grupoCliente varchar(2))"
			);

			Log.e("RCPD", "Criou a tabela: AREAVENDA");

			db.execSQL(/* Setor */
					"create table setor(codigo varchar(2) not null primary key, descricao varchar(50) not null);"
			);

			Log.e("RCPD", "Criou a tabela: SETOR");

			db.execSQL(/* Apoio */
					"create table apoio(codigo integer not null primary key, nome varchar(100) not null, " +
							"tipo varchar(1) not null)"
			);

			Log.e("RCPD", "Criou a tabela: APOIO");

			db.execSQL(/* ClasseRisco */
					"create table classeRisco(codigo varchar(3) not null primary key, " +
							"descricao varchar(50))"
			);

			Log.e("RCPD", "Criou a tabela: CLASSERISCO");

			db.execSQL(/* CentroUF */
					"create table centroUF ( cdCentro varchar(4), uf varchar(2), " +
							"valMinimo numeric(15,2), parcelaMinima numeric(15,2), " +
							"stCaixa varchar(1), stSomast varchar(1), stBloqueiaPedMin " +
							"varchar(1), primary key (cdCentro, uf)) "
			);

			Log.e("RCPD", "Criou a tabela: CENTROUF");

			db.execSQL(/* EstoqueOperador */
					"create table estoqueOperador (cdOperador varchar(6), codProduto" +
							" varchar(15), estoque numeric(15,2), dataAtualizacao " +
							"varchar(8), primary key (cdOperador, codProduto))"
			);

			Log.e("RCPD", "Criou a tabela: ESTOQUEOPERADOR");

			db.execSQL(/* AlcadaLibProd */
					"create table alcadaLibProd(cd_produto varchar(15) NOT NULL, inicio " +
							"varchar(8) not null, fim vachar(8) not null, var_inicial numeric(7,2) " +
							"NOT NULL DEFAULT 0, "
							+ " var_final numeric(7,2) DEFAULT 0, comissao_ext numeric(7,2) DEFAULT 0" +
							", comissao_int numeric(7,2) DEFAULT 0, PRIMARY KEY (cd_produto , inicio , fim , var_inicial ))"
			);

			Log.e("RCPD", "Criou a tabela: ALCADALIBPROD");

			db.execSQL(/* ProdutoDesconto */
					"create table  produtodesconto (cd_desconto integer not null primary " +
							"key, codProduto varchar(15) not null, dtInicial varchar(8) not null, dtFinal varchar(8), pctDesconto numeric(5,2) default 0, ds_uf varchar(100), "+
							" pcAcrescimo numeric(5,2) default 0)"
			);
			Log.e("RCPD", "Criou a tabela: PRODUTODESCONTO");


			db.execSQL(/* Combo */
					"create table combo ( cd_combo integer not null primary " +
							"key, ds_combo varchar(250) not null, dt_vigini integer not null, dt_vigfin integer not null, "+
							"st_vendapor varchar(1) not null, st_cliente varchar(1) not null, uf varchar(200), cd_redes text, id_canaldist integer not null," +
							" nr_minitem integer, pc_comprometimento numeric(5,2), st_especial varchar(1), nr_minitemobrigatorio integer, pc_comprometimento_max numeric(12,2))"
			);
			Log.e("RCPD", "Criou a tabela: COMBO");

			db.execSQL(/* ITEMCombo */
					"create table itemcombo(cd_combo integer not null,cd_produto varchar(15) not null,tp_produto varchar(1) not null, "+ 
							"qt_combo numeric(15,5) not null, st_editavel varchar(1), vl_unitario numeric(12,5) not null, st_compl varchar(1), primary key (cd_combo , cd_produto ))"
			);
			Log.e("RCPD", "Criou a tabela: ITEMCOMBO");

			// This definition, key included, must stay the same as the one rebuilt in the
			// newVersion >= 323 step.
			db.execSQL(/* ITEMCombo Pedido */
					"create table itemcombopedido (cdcombo integer not null, cdpedido varchar(9) not null, cdproduto varchar(15) not null, dsproduto varchar(50), "+ 
							"qtdcombo numeric(15, 5) not null, qtdvenda numeric(15, 5) not null, vltotal numeric(12, 5) not null, status varchar(1) not null, stCompl varchar(1), vlUnitario numeric(12, 5)," +
							" primary key (cdcombo ,cdpedido, cdproduto ))"
				);
			Log.e("RCPD", "Criou a tabela: ITEMCOMBOPEDIDO");

			db.execSQL(/* Agenda Compromisso */
					"create table agendacompromisso (codigo integer not null primary key, " +
							"cod_telev integer not null, cli_cnpj varchar(14) not null, " +
							"cod_periodo varchar(6) not null, dat_registro integer not null, " +
							"dat_compromisso integer not null, cod_usuario integer, " +
							"tip_retorno varchar(1), cod_agenda integer, cod_tipo_compromisso " +
							"integer, cod_classificacao integer, flg_preferencia varchar(20), dat_finalizacao integer)"
			);

			Log.e("RCPD", "Criou a tabela: AGENDACOMPROMISSO");

			db.execSQL(/* Agenda Classifica Cliente */
					"create table agendaclassificacaocliente (cod_classificacao integer not " +
							"null primary key, flg_classificacao varchar(1), des_classificacao varchar(30), " +
							"cod_usuario integer, dat_registro integer not null)"
			);

			Log.e("RCPD", "Criou a tabela: AGENDACLASSIFICACAOCLIENTE");

			db.execSQL(/* BtxIc1 */
					"create table btxic1 (land1 varchar(3) not null, shipfrom varchar(3) not null, " + " shipto varchar(3) not null, "
							+ "validfrom varchar(8) not null, " + " rate numeric(6,2) default 0, rate_f numeric(6,2) default 0, " + " primary key (land1 , shipfrom , shipto , validfrom ))");

			Log.e("RCPD", "Criou a tabela: BTXIC1");

			// Neither this table nor customerrequestdocuments declares a key, so identical rows
			// can be inserted more than once.
			db.execSQL(/* CustomerRequests */
					"create table customerrequests (idCustomerRequests integer not null, " +
							"requestedAt varchar(10), analyzedAt varchar(10) , checkedAt varchar(10), " +
							"status varchar(50), customerType varchar(5), name varchar(70), " +
							"fantasyName varchar(70), cpfcnpj varchar(14), stateRegistration varchar(18), " +
							"cep varchar(10), address varchar(60), complement varchar(80), " +
							"numberAddress varchar(10), neighborhood varchar(35), city varchar(50), " +
							"state varchar(2), telefone varchar(16), email varchar(50), responsable " +
							"varchar(50), vendorCode varchar(6), managerCode varchar(6), company varchar(4), " +
							"channel varchar(4), industrySector varchar(4), cfop varchar(4), " +
							"searchTerm varchar(70), fiscalGroup varchar(3), " +
							"sapcode varchar(10), rejectMotive varchar(15), rejectObservation varchar(300), " +
							"typeRequests varchar(255), requestById integer, analyzedById integer)"
			);

			db.execSQL(/* CustomerRequestDocuments */
					"create table customerrequestdocuments (idCustomerDocs integer , " +
							"docNumber varchar(6), validate integer, docIdentify varchar(50), " +
							"rejectMotive varchar(15), rejectObservation varchar(300), " +
							"docFileName varchar(255), docContentType varchar(255), docFileSize integer, " +
							"docFile blob, customerRequestId integer)"
			);

			// origem is in the key but nullable. SQLite treats NULLs as distinct in a key that is
			// not an integer primary key, so two rows (X, 1, null) are both accepted.
			db.execSQL(/* Cliente Balconista/Contato */
					"create table cliente_balconista (nr_cnpj varchar(14) not null, " +
							" nr_seq integer not null, " +
							" st_balconista numeric not null default 1, " +
							" nm_balconista varchar(50) not null, " +
							" nr_telefone varchar(16) not null,  " +
							" enviar varchar(1),  " +
							" origem varchar(1),  " +
							" primary key(nr_cnpj, nr_seq, origem))"
			);

			// ordemPedido and itemOrdemPedido declare no key, so nothing stops duplicate rows.
			db.execSQL(/* OrdemPedido */
					"create table ordemPedido (numSap varchar(10), numPedido varchar(10), " +
					 "codCliente varchar(10), dtEmissao varchar(8), vlTotal numeric(14,2), qtdItens integer)"
			);

			db.execSQL(/* ItemOrdemPedido */
					"create table itemOrdemPedido (numPedido varchar(10), " +
							"codProduto varchar(15))"
			);

			db.execSQL(/* Titulos Receber */
					"create table tituloReceber(centro varchar(4), cnpjcli varchar(14), " +
							"documento varchar(10), item varchar(3), anofiscal varchar(4), " +
							"referencia varchar(16), valor numeric(13,2), vencimento varchar(8), " +
							"emissao varchar(8), formapagto varchar(1), tipo varchar(2), dc varchar(1))"
			);
			
			db.execSQL(/* Estoque de Livre Estratégico */
					"create table estoqueLivreEstrategico(cd_centro varchar(4), " +
							"cd_produto varchar(15), cd_lote varchar(10), cd_um varchar(3), " +
							"qt_estoque numeric(13,3), dt_vencimento varchar(20)," + 
							"dt_inicio varchar(20), dt_final varchar(20), " +
							"ds_obs varchar(200), dt_atualizacao varchar(20))"
			);

			// Apart from the key, estoqueCentro keeps forecast columns (dtPrevisao, qtdPrevista)
			// next to the stock value. The same pair is also held row by row in
			// quantidadePrevista.
			db.execSQL(/* EstoqueCentro */
					"create table estoqueCentro (cdCentro varchar(4), codProduto" +
							" varchar(15), estoque numeric(15,2), dataAtualizacao " +
							"varchar(20), dtPrevisao varchar(20), qtdPrevista numeric(15,3), primary key (cdCentro, codProduto))"
			);

			Log.e("RCPD", "Criou a tabela: ESTOQUECENTRO");

			db.execSQL(/* ClienteComunicacao */
					"create table clienteComunicacao (nrCnpj varchar(14), " +
							"cdType varchar(3), itNumber integer, stDefault " +
							"varchar(1), dsValue varchar(255), dsObs varchar(50))"
			);

			Log.e("RCPD", "Criou a tabela: CLIENTECOMUNICACAO");

			db.execSQL(/* QuantidadePrevista */
					"create table quantidadePrevista (cdCentro varchar(4), " +
							"codProduto varchar(18), dtPrevisao varchar(20), " +
							"qtdPrevista numeric(15,3))"
			);
			
			Log.e("RCPD", "Criou a tabela: QUANTIDADEPREVISTA");
			
			db.execSQL(/* RegraComissaoAlcada */
					"create table regracomissaoalcada(cd_regra integer, cd_item integer, " +
							"dt_inicial varchar(8), dt_final varchar(8), cd_tipoliberacao " +
							"varchar(1), pc_varinicial numeric(7,2), pc_varfinal numeric(7,2), " +
							"pc_comissaoext numeric(7,2), pc_comissaoint numeric(7,2), cd_cor " +
							"varchar(10))"
			);
			
			Log.e("RCPD", "Criou a tabela: REGRACOMISSAOALCADA");
			
			db.execSQL(/* RegraComissaoProduto */
					"create table regracomissaoproduto(cd_regra integer, cd_item integer, " +
							"cd_produto varchar(15), dt_inicial varchar(8), dt_final varchar(8), " +
							"pc_varinicial numeric(7,2), pc_varfinal numeric(7,2), pc_comissaoext numeric(7,2), " +
							"pc_comissaoint numeric(7,2))"
			);
			
			Log.e("RCPD", "Criou a tabela: REGRACOMISSAOPRODUTO");
			
			db.execSQL(/* RegraComissaoUF */
					"create table regracomissaouf(cd_uf varchar(2), cd_regra " +
							"integer, dt_inicial varchar(8), dt_final varchar(8))"
			);
			
			Log.e("RCPD", "Criou a tabela: REGRACOMISSAOUF");
			
			db.execSQL(/* Promoção Exclusiva Produto */
					"create table promocaoExclusivaProduto(cd_regraproduto " +
							"integer, dt_vigini varchar(10), dt_vigfin varchar(10), " +
							"cd_produto varchar(15), cd_uf varchar(2), nr_ordem " +
							"integer, vl_unitariosda numeric(12,5), vl_unitariocda numeric(12,5), qt_maximavenda numeric(15,5))"
			);
			
			Log.e("RCPD", "Criou a tabela: PROMOCAOEXCLUSIVAPRODUTO");
			
			db.execSQL(/* Promoção Exclusiva Regra */
					"create table promocaoExclusivaRegra(cd_regra integer, " +
							"ds_regra varchar(200), dt_vigini varchar(10), dt_vigfin varchar(10), " +
							"st_cliente varchar(100), st_vendapor varchar(10), " +
							"cd_centro varchar(500), cd_canal varchar(50), nr_inatividade " +
							"integer, qt_produtoexibir integer, qt_produtorecusa integer, " +
							"st_compracentralizada varchar(2), st_grupoempresa varchar(2), qt_recusa " +
							"integer)"
			);
			
			Log.e("RCPD", "Criou a tabela: PROMOCAOEXCLUSIVAREGRA");
			
			db.execSQL(/* Promoção Exclusiva Venda */
					"create table promocaoExclusivaVenda(cd_venda integer, " +
							"cd_regraproduto integer, nr_cnpjcli varchar(14), cd_codrecusa " +
							"varchar(2))"
			);
			
			Log.e("RCPD", "Criou a tabela: PROMOCAOEXCLUSIVAVENDA");
			
			db.execSQL(/* Promoção Exclusiva Venda - Recusa */
					"create table promocaoExclusivaRecusa(cd_recusa varchar(2), ds_motivo varchar(100), st_recusa varchar(2))"
			);
			
			Log.e("RCPD", "Criou a tabela: PROMOCAOEXCLUSIVAVENDARECUSA");
			
			// redeCliente has no key, so the same (cd_rede, nr_cnpj) pair can repeat.
			db.execSQL(/* REDE CLIENTE (TODOS OS CLIENTES DA REDE) */
					"create table redeCliente(cd_rede integer, nr_cnpj varchar(14))"
			);

			Log.e("RCPD", "Criou a tabela: REDECLIENTE");

			db.execSQL(/* Cliente Grupo Empresa */
					"create table clienteGrupoEmp(nr_cnpj_ori varchar(14), " +
							"nr_cnpj_des varchar(14), tp_cliente varchar(2), ds_obs varchar(100))"
			);

			Log.e("RCPD", "Criou a tabela: CLIENTEGRUPOEMP");
			
			db.execSQL(/* MARCA DO PRODUTO */
					"create table marcaproduto(cd_marca integer, ds_marca " +
							"varchar(40), ds_fantasia varchar(15), ds_fabricante " +
							"varchar(40))"
			);
			
			Log.e("RCPD", "Criou a tabela: MARCAPRODUTO");
			
			db.execSQL(/* EVENTO COMERCIAL PADRÃO*/
					"create table eventocomercial(id_evento integer, ds_evento " +
							"varchar(100), dt_vigenciaini varchar(10),dt_vigenciafim varchar(10)," +
							"cd_usuariopadrao integer,cd_usuariorcpd varchar(6))"
			);
			
			Log.e("RCPD", "Criou a tabela: EVENTOCOMERCIAL");
			
			db.execSQL(/* TELEVENDEDORES DO EVENTO*/
					"create table televendedorEvento(id_evento integer,cod_usuario " +
							"integer,nome_usuario varchar(100))"
			);
			
			Log.e("RCPD", "Criou a tabela: TELEVENDEDOREVENTO");
			
			db.execSQL(/* TABELA DE TEMPO DE ENTREGA */
					"create table transporteTempo(id_transportetempo " +
							"integer,cd_itinerario varchar(10),cd_zonaorigem " +
							"varchar(15), cd_zonadestino varchar(15), qt_dias " +
							"integer)"
			);
			
			Log.e("RCPD", "Criou a tabela: TRANSPORTETEMPO");
			
			/**
			 * CRIA OS INDICES
			 */

			db.execSQL(/* indices para Apresentacao, Tarja e Principio Ativo */
					"create index idx_prod_apresentacao on apresentacao(codProduto);");
			// An index can only be created on a table that already exists, so the index statements
			// come after their tables. limparTabelas drops these same five index names.
			db.execSQL("create index idx_prod_tarja on tarja(codProduto);");
			db.execSQL("create index idx_prod_principio on principioAtivo(codProduto);");
			
			// idx_cnpj_pedido serves lookups of pedido by cnpjCliente.
			db.execSQL("create index idx_cnpj_pedido on pedido(cnpjCliente);");
			db.execSQL("create index idx_promo_regra on regraPromocao(promocao);");
			
			/**
			 * FERIADOS
			 */
			db.execSQL(/* FERIADOS */
				"create table feriado(id_feriado integer, data varchar(10), " + 
				"descricao varchar(30), descricaoLonga varchar(100))"
			);
			Log.e("RCPD", "Criou a tabela: FERIADO");
			
			db.execSQL(/* HORARIO CORTE CENTRO */
					"create table horariocortecentro(cd_centro varchar(4), hr_corte varchar(10));"
			);
			Log.e("RCPD", "Criou a tabela: HORARIOCORTECENTRO");
			
			db.execSQL(/* FERIADOS DO CENTRO */
					"create table feriadocentro(cd_centro varchar(4), dt_feriado varchar(10), " +
							"ds_feriado varchar(60), dt_ano integer);"
			);
			Log.e("RCPD", "Criou a tabela: FERIADOCENTRO");
			
			// parametro has no key, so the same chave can be stored more than once.
			db.execSQL("create table parametro(chave varchar(50), valor varchar(100))");
			Log.e("RCPD", "Criou a tabela: PARAMETRO");
			
			db.execSQL("create table grupoestatisticoproduto(cd_grupoestatistico integer, ds_grupoestatistico varchar(50))");
			Log.e("RCPD", "Criou a tabela: GRUPOESTATISTICOPRODUTO");
			
			db.execSQL("create table condpgtotipoordem(cd_condicao varchar(4), tp_ordem varchar(4))");
			Log.e("RCPD", "Criou a tabela: CONDPGTOTIPOORDEM");
			
			db.execSQL("create table condpgtoexcecao(id_excecao integer, ds_excecao varchar(60), st_ativo boolean)");
			Log.e("RCPD", "Criou a tabela: CONDPGTOEXCECAO");
			
			db.execSQL("create table condpgtoexcecaodetalhe(id_excecao_detalhe integer, st_gemsim varchar(1), sg_uf varchar(2), st_ativo boolean, id_excecao integer, " +
					"id_caracteristica varchar(1))");
			Log.e("RCPD", "Criou a tabela: CONDPGTOEXCECAODETALHE");
			
			// Files built here already have id_caracteristica. On an upgraded file it comes from
			// the newVersion > 211 alter.
			db.execSQL("create table regracondicaocomercial (cd_regra integer, tp_regra varchar(1), cd_grupocliente varchar(2), cd_classerisco varchar(3), " +
					"cd_rede integer, nr_cnpj varchar(14), tp_vendapor varchar(1), vl_inicial numeric(18,2), cd_condpgto varchar(4), st_vigencia varchar(1), " +
					"dt_vigenciaini varchar(8), dt_vigenciafim varchar(8), id_caracteristica varchar(4))");
			Log.e("RCPD", "Criou a tabela: REGRACONDICAOCOMERCIAL");

			db.execSQL("create table alcadaliberacaocliente(id_alcadaliberacaocliente integer, nr_cnpj varchar(14), dt_inicio varchar(8)," +
					"dt_termino varchar(8), tp_comissao varchar(1), st_ativo boolean, pc_comissao numeric(7,2))");
			Log.e("RCPD", "Criou a tabela: ALCADALIBERACAOCLIENTE");

			db.execSQL("create table alcadaliberacaooplogistico(id_alcadaliberacaooplogistico integer, nr_cnpj varchar(14), dt_inicial varchar(8)," +
					"dt_termino varchar(8), tp_comissao varchar(1), pc_comissao numeric(7,2))");
			Log.e("RCPD", "Criou a tabela: ALCADALIBERACAOOPLOGISTICO");
			
			db.execSQL("create table alcadaliberacaorede(id_alcadaliberacaorede integer not null," +
					"cd_rede integer not null," +
					"dt_inicio varchar(8), dt_termino varchar(8), tp_comissao varchar(1), pc_comissao numeric(7, 2), tp_comissao_edi varchar(1)," +
					" pc_comissao_edi numeric(7, 2), st_ativo bool)");
			Log.e("RCPD", "Criou a tabela: ALCADALIBERACAOREDE");
			
			// The newVersion > 185 step creates this same table.
			db.execSQL("create table centroTriangular(centro varchar(4) not null primary key, " +
					"deposito varchar(4), data_registro varchar(8));");
			Log.e("RCPD", "Criou a tabela: CENTROTRIANGULAR");

			// The newVersion >= 222 step creates this same table.
			db.execSQL("create table dadosServidor(dataHoraServidor varchar(30))");
			Log.e("RCPD", "Criou a tabela: DADOSSERVIDOR");
			
		} catch (Throwable t) {
			// After logging, onCreate returns normally, so the failure does not stop the database
			// from opening.
			t.printStackTrace();
			Log.i("TESTE", "BDOpener -> onCreate: erro: " + t.getMessage());
		}
	}

	/**
	 * These are the tables limparTabelas empties, in this order. estoqueCentro is listed twice,
	 * and the second delete finds nothing. Tables such as parametro, feriado, dadosServidor and
	 * the promocaoExclusiva tables are not listed and keep their rows. A name here with no
	 * matching table makes the delete throw.
	 */
	private static final String[] tables = { "centro", "tiporegiao", "estado", "municipio", "organizacao", "cliente", "tipocliente",
			"operadorLogistico", "grupoProduto", "unidadeMedida", "canalDistribuicao", "apresentacao", "tarja", "principioAtivo", 
			"produtoCaracteristica", "areaProduto", "tabelaPreco", "itemTabelaPreco", "produto", "condicaoPagamento", "parcela", "formaPagamento", 
			"tipoJustificativa", "rede", "itemPrecoNegociado", "documento", "pendenciaDocumento", "itemPedido", "pedido", "produtoEstado",
			"a960", "a955", "BtxGruop", "btxst3", "btxic3", "estadoST", "promocao", "regraPromocao", "regrast", "alcadaLiberacao", 
			"tabelaDescontoFinanceiro", "itemTabDescontoFinanceiro", "condPagtoRegra", "areavenda", "setor", "apoio", "classeRisco", "centroUF", 
			"estoqueCentro", "estoqueOperador", "alcadaLibProd", "produtodesconto", "combo", "itemcombo", "itemcombopedido", "agendacompromisso",
			"agendaclassificacaocliente", "btxic1", "customerrequests", "customerrequestdocuments", "cliente_balconista", "ordemPedido", "itemOrdemPedido", 
			"tituloReceber", "estoqueLivreEstrategico","estoqueCentro", "clienteComunicacao", "redeParceiro", "redeProduto"
	};

	/**
	 * VACUUM fails inside an open transaction, so this must be called on an open writable database
	 * outside any transaction. Of the code shown, only onCreate creates the five indexes dropped
	 * here.
	 */
	public void limparTabelas(SQLiteDatabase db) {

		// Each drop has its own empty catch, so an index that is already gone, for example on a
		// second call, does not stop the others or the deletes.
		try {
			db.execSQL("drop index idx_prod_apresentacao");
		} catch (Throwable t) {}

		try {
			db.execSQL("drop index idx_prod_tarja");
		} catch (Throwable t) {}

		try {
			db.execSQL("drop index idx_prod_principio");
		} catch (Throwable t) {}

		try {
			db.execSQL("drop index idx_cnpj_pedido");
		} catch (Throwable t) {}

		try {
			db.execSQL("drop index idx_promo_regra");
		} catch (Throwable t) {}

		// Unlike the drops, the deletes have no try. The first table that is missing throws out of
		// the method: earlier tables are already emptied, later ones keep their rows, and VACUUM
		// does not run.
		for (int i = 0; i < tables.length; i++) {
			db.execSQL("delete from " + tables[i]);
		}
		
		// VACUUM rebuilds the file and gives back the pages the deletes freed, so the file
		// shrinks.
		db.execSQL("vacuum"); // compacta

	}

	/**
	 * Runs when the stored version is below the one given to the constructor, inside a transaction
	 * the helper commits when this returns. oldVersion is never read: every block whose threshold
	 * newVersion passes runs on every upgrade. Upgrading 350 to 352 runs all of them, and a step
	 * already applied fails with "already exists" or "duplicate column", which its catch logs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("TESTE", "BDOpener -> onUpgrade");

		// The whole block shares one try, so the first statement that fails skips the rest of the
		// block. On a file from onCreate, the first create fails because the table exists, and the
		// four creates after it are not attempted.
		if (newVersion > 100) {
			try {
				db.execSQL("create table grupoestatisticoproduto(cd_grupoestatistico integer, ds_grupoestatistico varchar(50))");
				Log.e("RCPD", "Criou a tabela: GRUPOESTATISTICOPRODUTO");
				
				db.execSQL("create table condpgtotipoordem(cd_condicao varchar(4), tp_ordem varchar(4))");
				Log.e("RCPD", "Criou a tabela: CONDPGTOTIPOORDEM");
				
				db.execSQL("create table condpgtoexcecao(id_excecao integer, ds_excecao varchar(60), st_ativo boolean)");
				Log.e("RCPD", "Criou a tabela: CONDPGTOEXCECAO");
				
				db.execSQL("create table condpgtoexcecaodetalhe(id_excecao_detalhe integer, st_gemsim varchar(1), sg_uf varchar(2), st_ativo boolean, id_excecao integer, " +
						"id_caracteristica varchar(1))");
				Log.e("RCPD", "Criou a tabela: CONDPGTOEXCECAODETALHE");
				
				// This regracondicaocomercial lacks id_caracteristica; the newVersion > 211 step
				// adds it.
				db.execSQL("create table regracondicaocomercial (cd_regra integer, tp_regra varchar(1), cd_grupocliente varchar(2), cd_classerisco varchar(3), " +
						"cd_rede integer, nr_cnpj varchar(14), tp_vendapor varchar(1), vl_inicial numeric(18,2), cd_condpgto varchar(4), st_vigencia varchar(1), " +
						"dt_vigenciaini varchar(8), dt_vigenciafim varchar(8))");
				Log.e("RCPD", "Criou a tabela: REGRACONDICAOCOMERCIAL");
			} catch (Exception e) {
				Log.e("RCPD", "BDOpener -> onUpgrade: erro: " + e.getMessage());
			}
			 	
		}
		// If regracondicaocomercial was already made by the block above, its create here fails and
		// is caught. It is the last statement, so nothing else is skipped.
		if (newVersion > 110) {
			try {
				db.execSQL("create table alcadaliberacaocliente(id_alcadaliberacaocliente integer, nr_cnpj varchar(14), dt_inicio varchar(8)," +
						"dt_termino varchar(8), tp_comissao varchar(1), st_ativo boolean, pc_comissao numeric(7,2))");
				
				db.execSQL("create table regracondicaocomercial (cd_regra integer, tp_regra varchar(1), cd_grupocliente varchar(2), cd_classerisco varchar(3), " +
						"cd_rede integer, nr_cnpj varchar(14), tp_vendapor varchar(1), vl_inicial numeric(18,2), cd_condpgto varchar(4), st_vigencia varchar(1), " +
						"dt_vigenciaini varchar(8), dt_vigenciafim varchar(8))");
				Log.e("RCPD", "Criou a tabela: REGRACONDICAOCOMERCIAL");
				
			} catch (Exception e) {
				Log.e("RCPD", "BDOpener -> onUpgrade 125: erro: " + e.getMessage());
			}
		}
		
		// A single statement, so a failure here affects nothing else.
		if (newVersion > 125) {
			try {
				db.execSQL("create table alcadaliberacaooplogistico(id_alcadaliberacaooplogistico integer, nr_cnpj varchar(14), dt_inicial varchar(8)," +
						"dt_termino varchar(8), tp_comissao varchar(1), pc_comissao numeric(7,2))");
				Log.e("RCPD", "Criou a tabela: ALCADALIBERACAOOPLOGISTICO");
			} catch (Exception e) {
				Log.e("RCPD", "BDOpener -> onUpgrade 110: erro: " + e.getMessage());
			}
		}
		// On files that already have cnpj in operadorLogistico, this fails with a duplicate column
		// error and is logged.
		if (newVersion > 133) {
			try {
				db.execSQL("alter table operadorLogistico add cnpj varchar(14)");
				Log.e("RCPD", "Atualizou a tabela: OPERADORLOGISTICO");
			} catch (Exception e) {
				Log.e("RCPD", "BDOpener -> onUpgrade 133: erro: " + e.getMessage());
			}
		}
		
		// produtoCaracteristica is defined the same way as in onCreate.
		if (newVersion > 183) {
			try {
				db.execSQL("create table produtoCaracteristica( codigo integer not null primary key, codProduto varchar(15) not null, valor varchar(40), denominacao varchar(50));");
				Log.e("RCPD", "Criou a tabela: PRODUTOCARACTERISTICA");
			} catch (Exception e) {
				Log.e("RCPD", "BDOpener -> onUpgrade 183: erro: " + e.getMessage());
			}
		}	
		
		if (newVersion > 185) {
			// Each alter runs on its own, so one whose column already exists does not skip the
			// other statements of this step.
			try {
				LocalBDOpener.execSqlIgnorandoErro(db, "alter table cliente add cli_st_triangular varchar(4)");
				Log.e("RCPD", "Atualizou a tabela: CLIENTE");
				LocalBDOpener.execSqlIgnorandoErro(db, "alter table pedido add deposito varchar(4)");
				Log.e("RCPD", "Atualizou a tabela: CLIENTE");
				// This create goes through db.execSQL, so an existing centroTriangular throws to
				// the catch below. It is the last statement in the block, so nothing is skipped.
				db.execSQL("create table centroTriangular(centro varchar(4) not null primary key, " +
						"deposito varchar(4), data_registro varchar(8));");
				Log.e("RCPD", "Criou a tabela: CENTROTRIANGULAR");
			} catch (Exception e) {
				Log.e("RCPD", "BDOpener -> onUpgrade 185: erro: " + e.getMessage());
			}
		}		
		
		// The regracondicaocomercial creates in the blocks above lack id_caracteristica, and this
		// alter adds it. On a file built by onCreate the column exists, so the alter fails and is
		// logged.
		if (newVersion > 211) {
			try {
				db.execSQL("alter table regracondicaocomercial add id_caracteristica varchar(4)");
				Log.e("RCPD", "Atualizou a tabela: OPERADORLOGISTICO");
			} catch (Exception e) {
				Log.e("RCPD", "BDOpener -> onUpgrade 133: erro: " + e.getMessage());
			}
		}
		
		// From here on the tests use >=, so the threshold version itself runs the step: newVersion
		// 222 creates dadosServidor.
		if (newVersion >= 222) {
			try  {
				db.execSQL("create table dadosServidor(dataHoraServidor varchar(30))");
				Log.e("RCPD", "Criou a tabela: DADOSSERVIDOR");
			}  catch(Exception e)  {
				Log.e("RCPD", "BDOpener -> onUpgrade 210: erro: " + e.getMessage());
			}
			
		}
		
		if (newVersion >= 229) {
			try  {
				db.execSQL("alter table pedido add valorBonificadoCombo numeric(15,2)");
				Log.e("RCPD", "Atualizou a tabela: PEDIDO");
			}  catch(Exception e)  {
				Log.e("RCPD", "BDOpener -> onUpgrade 229: erro: " + e.getMessage());
			}
			
		}
		
		// If combo already has pc_comprometimento_max, as in files from onCreate, the alter fails
		// and is logged.
		if (newVersion >= 236) {
			try{
				db.execSQL("alter table combo add pc_comprometimento_max numeric(12,2)");
				Log.e("RCPD", "Atualizou a tabela: COMBO");
			} catch(Exception e){
				Log.e("RCPD", "BDOpener -> onUpgrade 236: erro: " + e.getMessage());
			}
		}
		
		// In SQLite the COLUMN keyword is optional, so "add column" does the same as the "add"
		// used in earlier steps.
		if (newVersion >= 252) {
			try{
				db.execSQL("alter table itemPrecoNegociado add column percentualComissaoFixa numeric(5,2)");
				Log.e("RCPD", "Atualizou a tabela: itemPrecoNegociado");
			} catch(Exception e){
				Log.e("RCPD", "BDOpener -> onUpgrade 252: erro: " + e.getMessage());
			}
		}
		
		// Blocks run in the order written, not by threshold, so this >= 332 step runs before the
		// >= 322 one below.
		if(newVersion >= 332){
			try{
				db.execSQL("create table alcadaliberacaorede(id_alcadaliberacaorede integer not null," +
						"cd_rede integer not null," +
						"dt_inicio varchar(8), dt_termino varchar(8), tp_comissao varchar(1), pc_comissao numeric(7, 2), tp_comissao_edi varchar(1)," +
						" pc_comissao_edi numeric(7, 2), st_ativo bool)");
				Log.e("RCPD", "Criou a tabela: ALCADALIBERACAOREDE");
			}catch(Exception e){
				Log.e("RCPD", "BDOpener -> onUpgrade 332: erro: " + e.getMessage());
			}
		}
		
		if (newVersion >= 322) {
			try {
				// Rows already in pedido take the declared defaults: duplicado and pedidoExclusivo
				// read 'N', and redeParceiroPedido reads 0. Each alter runs on its own, so one whose
				// column already exists does not skip the other alters or the table creates.
				LocalBDOpener.execSqlIgnorandoErro(db, "alter table pedido add column duplicado varchar(1) default 'N'");
				LocalBDOpener.execSqlIgnorandoErro(db, "alter table pedido add column pedidoExclusivo varchar(1) default 'N'");
				LocalBDOpener.execSqlIgnorandoErro(db, "alter table pedido add column redeParceiroPedido integer default 0");
				
				// If redeParceiro already exists, this create throws and the redeProduto create
				// after it is skipped.
				db.execSQL("create table redeParceiro (codRede integer not null,  " + " codParceiro varchar(14) not null, codTabPreco varchar(3), "
						+ " codkeyConta varchar(6), dataVigenciaIni varchar(8), dataVigenciaFim varchar(8), stExclusividade varchar(7), "
						+ " primary key (codRede, codParceiro));");
				db.execSQL(" create table redeProduto(cdRede integer not null, cdProduto varchar(15) not null, primary key (cdRede, cdProduto));");
				Log.e("RCPD", "Atualizou a tabela: redeParceiro, pedido, redeProduto");
				
			} catch (Exception e) {
				Log.e("RCPD", "BDOpener -> onUpgrade 321: erro: " + e.getMessage());
			}
		}

		// The ALTER acts as a guard. When cdpedido already exists, in every file built by onCreate
		// and on any upgrade after this step has run once, it fails with a duplicate column error
		// and the catch skips the whole rebuild. SQLite requires the non-null default '' to add a
		// NOT NULL column, and existing rows get ''.
		if (newVersion >= 323) {
			try {
				db.execSQL("ALTER TABLE itemcombopedido ADD COLUMN cdpedido VARCHAR(9) NOT NULL DEFAULT ''");
		
				// recria itemcombopedido com cdpedido na chave primaria, preservando os dados
				db.execSQL("CREATE TABLE temp_table AS SELECT * FROM itemcombopedido");
				
				// If any statement from here on throws, the catch only logs, and DROP TABLE
				// temp_table is not reached.
				db.execSQL("DROP TABLE itemcombopedido");

				// The new table puts cdpedido into the key (cdcombo, cdpedido, cdproduto).
				db.execSQL("CREATE TABLE itemcombopedido (cdcombo INTEGER NOT NULL, cdpedido VARCHAR(9) NOT NULL, cdproduto VARCHAR(15) NOT NULL, dsproduto VARCHAR(50), qtdcombo NUMERIC(15, 5) NOT NULL, qtdvenda NUMERIC(15, 5) NOT NULL, vltotal NUMERIC(12, 5) NOT NULL, status VARCHAR(1) NOT NULL, stCompl VARCHAR(1), vlUnitario NUMERIC(12, 5), PRIMARY KEY (cdcombo, cdpedido, cdproduto))");

				// Every copied row has cdpedido '' from the ALTER, so two old rows with the same
				// cdcombo and cdproduto collide on the new key. The INSERT then throws and the
				// catch runs.
				db.execSQL("INSERT INTO itemcombopedido (cdcombo, cdpedido, cdproduto, dsproduto, qtdcombo, qtdvenda, vltotal, status, stCompl, vlUnitario) SELECT cdcombo, cdpedido, cdproduto, dsproduto, qtdcombo, qtdvenda, vltotal, status, stCompl, vlUnitario FROM temp_table");

				// temp_table is only a data copy made by CREATE TABLE AS, which brings over no
				// keys or defaults, so it is removed once the rows are back.
				db.execSQL("DROP TABLE temp_table");
				
			} catch (Exception e) {

				Log.e("RCPD", "BDOpener -> onUpgrade 323: erro: " + e.getMessage());
			}
		}
		
		// Files from onCreate already have oneroso, so on them this alter fails and is logged.
		if(newVersion >= 352){
			try{
				db.execSQL("ALTER TABLE itemPedido ADD COLUMN oneroso VARCHAR(1)");
			} catch (Exception e){
				Log.e("RCPD", "BDOpener -> onUpgrade 352: erro: " + e.getMessage());
			}
		}	
 		
	}

}
