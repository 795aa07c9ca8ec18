/*
 * Builds and migrates the local SQLite file rcpdLocal.sqlite, whose tables include vendedor,
 * pedido and itemPedido, plus pedidoBackup and itemPedidoBackup with the same columns as those
 * two. SQLiteOpenHelper calls onCreate when the file doesn't exist, and it creates the full
 * current schema in one pass. It calls onUpgrade when the stored version is lower than the one
 * passed to the constructor, and threshold blocks there add the tables and columns that older
 * files lack. Any schema change therefore has to go into both onCreate and onUpgrade.
 * execSqlIgnorandoErro runs one statement and only logs a failure. limparTabelas empties most
 * tables on a connection supplied by the caller and then compacts the file.
 */
package br.com.veldevia.rcpdaws.bd.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import br.com.veldevia.rcpdaws.android.utils.Globals;

public class LocalBDOpener extends SQLiteOpenHelper {
    public LocalBDOpener(Context context) {
        // The schema version is whatever Globals.getVersionCode returns, so each rise in that
        // value makes the helper call onUpgrade on an existing file. SQLiteOpenHelper rejects a
        // version below 1. The null factory means the default cursors are used.
        super(context, "rcpdLocal.sqlite", null, Globals.getVersionCode(context));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All statements share this one try, so the first one that throws skips every table after
        // it. The catch only prints the error, so onCreate returns normally and the helper commits
        // and stores the version. onCreate won't run again for that file.
        try {
            // SQLite does not enforce varchar lengths or numeric precision. Columns get type
            // affinity instead: varchar gives TEXT and numeric(10,2) gives NUMERIC, so a value
            // like 12.345 is stored as it is, not rounded to two places.
            db.execSQL("create table vendedor( codigo varchar(6) not null primary key, nome varchar(40), senha varchar(32)," +
                    " comissaoMinima numeric(10,2), comissaoMaxima numeric(10,2), variacaoPreco numeric(15,5), numPedido integer," +
                    " numAtendimento integer, seqAtuCliente integer, percBonificado integer, tipo varchar(1), " +
                    "percDescMaxProduto numeric(10,2), percAcresMaxProduto numeric(10,2));");

            // The key spans numeroPedido, codProduto and categoria. categoria isn't declared not
            // null, and SQLite lets such key columns hold NULL and treats NULLs as distinct. So
            // two rows for order 1 and product X, both with a NULL categoria, don't conflict.
            db.execSQL("create table itemPedido (" +
                    "numeroPedido varchar(12) not null, codProduto varchar(15) not null, " +
                    " categoria varchar(1), empresa varchar(4), codUnidadeMedida varchar(3), " +
                    "quantidade numeric(15,5),  precoUnitario numeric(12,5), precoTotal numeric(14,2), " +
                    "precoOriginal numeric(12,5), descontoPorcentagem numeric(5,2), " +
                    " percentualComissao numeric(5,2), precoConsumidor numeric(12,5), " +
                    "precoMinimo numeric(12,5), precoMinimoGerente numeric(12,5), " +
                    " comissaoMinima numeric(5,2), precoMinimoRepre numeric(12,5), " +
                    "precoMinimoSupervisor numeric(12,5), " +
                    " valorDesconto numeric(12,5), foraPrecoMin varchar(1), " +
                    "descontoFinanceiro numeric(6,2), cdCombo integer, qtdCombo integer, lote varchar(10), " +
                    "regraPromocao integer, " +
                    "prc_promocao numeric(12,5), prc_saldo numeric(12,5), " +
                    "dataAcordada varchar(8), oneroso varchar(1), " +
                    "primary key (numeroPedido, codProduto, categoria));");

            String createSQL = "create table pedido( " +
                    "numeroPedido varchar(12) not null primary key, empresa varchar(4) not null,  situacao varchar(1), dataEmissao varchar(8), dataEntrega varchar(8), operadorLogistico varchar(6), " +
                    " codCondicaoPagamento varchar(4), codFormaPagamento varchar(1), codTabelaPreco varchar(6), " +
                    " cnpjCliente varchar(14), tipoPedido varchar(1), status varchar(1), observacao varchar(250), " +
                    " numeroExterno varchar(20), vendaPor varchar(1), calculoST varchar(2), codVendedor varchar(6), " +
                    " localEntrega varchar(100), valorTotal numeric(15,2), areaCliente integer, codigoTelevendas varchar(6), " +
                    "quantidadeItens integer, statusCliente varchar(2), foraPrcMin varchar(1), valorRepre numeric(15,2), " +
                    "valorBonificado numeric(15,2), codTabDescFinanceiro integer, codAtendimento int8, horaPedido varchar(8), " +
                    " numCli varchar(15), dataAcordada varchar(8),stAceitadesm boolean, deposito varchar(4), valorBonificadoCombo numeric(15,2), " +
                    " duplicado varchar(1) default 'N',pedidoExclusivo varchar(1) default 'N', redeParceiroPedido integer default 0);";


            db.execSQL(createSQL);


            // transmitido defaults to 'N' when an insert leaves it out. codAtendimento is declared
            // int8, not exactly INTEGER, so it isn't an alias for the rowid, but it still has to
            // be unique.
            db.execSQL("create table atendimento(" +
                    "codAtendimento int8 not null primary key, codParceiro varchar(6), " +
                    " cnpjCliente varchar(14), dataHora varchar(15), codJustificativa int8, observacao text, transmitido char(1) default 'N');");

            // dataHora is the primary key, so two agenda rows with the same dataHora value
            // conflict on insert. No statement terminator is needed, since execSQL takes a single
            // statement.
            db.execSQL("create table agenda (" +
                    "dataHora int8 not null primary key, cnpjCliente varchar(14), titulo varchar(100), " +
                    " descricao varchar(2000), status varchar(1), vendedor varchar(6))");

            // orientacao is not null with a default of 'R', so an insert that omits it still
            // succeeds and stores 'R'.
            db.execSQL("create table mensagem (" +
                    "numero int8 not null primary key, orientacao varchar(1) not null default 'R', " +
                    " emissor varchar(6), " +
                    " destinatario varchar(6), assunto varchar(200), mensagem varchar(3000))");

            // Each message number can have many status rows, told apart by sequencia. Inserting
            // the same numero and sequencia twice violates the key.
            db.execSQL("create table statusMensagem ( " +
                    "numero int8 not null, sequencia int not null, " +
                    " status varchar(1) not null, " +
                    " datahora int8, primary key (numero, sequencia))");

            // parametro is a name/value store keyed by nome, so each name holds at most one valor
            // of up to 250 characters.
            db.execSQL("create table parametro(" +
                    "nome varchar(20) not null primary key, valor varchar(250))");

            // The index lets queries that filter or join pedido by codAtendimento avoid a full
            // scan of the table.
            db.execSQL("create index idx_atdmto on pedido(codAtendimento)");

            db.execSQL("create table resumo_repre (cod_parceiro varchar(12), " +
                    "dt_ultima_atu_app varchar(20), dt_ultima_atu_bd varchar(20), " +
                    " versao_atual varchar(10), dt_ultima_export varchar(20))");

            // tutorial_ajuda and most tables after it declare no primary key, so identical rows
            // can be inserted more than once.
            db.execSQL("create table tutorial_ajuda (desc_tutorial varchar(100), nome_arquivo varchar(50))");

            db.execSQL("create table atuCadastroCliente (id_atuCadCliente integer, cnpj_cliente varchar(14), " +
                    "cod_parceiro varchar(14),razao_social varchar(70), fantasia varchar(70), endereco varchar(60), " +
                    "bairro varchar(35), cep varchar(10), cidade varchar(50), " +
                    "uf varchar(2), fone1 varchar(16), fone2 varchar(16), email varchar(50), " +
                    "status varchar(2), tipo varchar(255), criacao varchar(50), cod_cliente varchar(6), " +
                    "num_end varchar(10), id_customer_request integer, contato varchar(35), celular varchar(16), statusEnvio varchar(1))");

            // arquivo is a blob column, so file contents can be stored in the row next to
            // caminho_arquivo and tamanho_arquivo.
            db.execSQL("create table atuDocumentoCliente (idAtuDoc integer, " +
                    "cnpj_cliente varchar(14), cod_doc_cliente varchar(6), cod_parceiro varchar(14), " +
                    "nome_arquivo varchar(255), arquivo blob, data_vencimento_doc varchar(8), cod_cadastro_cliente integer, " +
                    "caminho_arquivo varchar(200), tamanho_arquivo integer, doc_content_type varchar(255), " +
                    "id_customer_documents integer, status varchar(2))");

            db.execSQL("create table documentoAtualizar (cod_doc varchar(6), desc_doc varchar(50))");

            db.execSQL("create table retornoMensagem (cod_mensagem integer, cod_representante varchar(10), retorno varchar(100), criacao varchar(50))");

            db.execSQL("create table mensagemRcpd (cod_mensagem integer, texto varchar(1000), " +
                    "titulo varchar(100), label_botao varchar(10), exibir_campo varchar(1), ativo varchar(1), " +
                    "aviso_unico varchar(1), vigencia_inicial varchar(50), vigencia_final varchar(50), uf varchar(100))");

            db.execSQL("create table atuEmailCliente(idEmailCliente integer, " +
                    "idAtuCadastroCliente integer, cnpjCliente varchar(14), tipoContato varchar(20), " +
                    "stDefault varchar(1), email varchar(255), observacao varchar(50))");

            // The column list must match pedido's exactly. The upgrade blocks keep this by
            // altering pedido and pedidoBackup together.
            createSQL = "create table pedidoBackup( " +
                    "numeroPedido varchar(12) not null primary key, empresa varchar(4) not null,  situacao varchar(1), dataEmissao varchar(8), dataEntrega varchar(8), operadorLogistico varchar(6), " +
                    " codCondicaoPagamento varchar(4), codFormaPagamento varchar(1), codTabelaPreco varchar(6), " +
                    " cnpjCliente varchar(14), tipoPedido varchar(1), status varchar(1), observacao varchar(250), " +
                    " numeroExterno varchar(20), vendaPor varchar(1), calculoST varchar(2), codVendedor varchar(6), " +
                    " localEntrega varchar(100), valorTotal numeric(15,2), areaCliente integer, codigoTelevendas varchar(6), " +
                    "quantidadeItens integer, statusCliente varchar(2), foraPrcMin varchar(1), valorRepre numeric(15,2), " +
                    " valorBonificado numeric(15,2), codTabDescFinanceiro integer, codAtendimento int8, horaPedido varchar(8), " +
                    " numCli varchar(15), dataAcordada varchar(8), stAceitadesm boolean, deposito varchar(4), valorBonificadoCombo numeric(15,2), " +
                    " duplicado varchar(1) default 'N', pedidoExclusivo varchar(1) default 'N', redeParceiroPedido integer default 0);";

            db.execSQL(createSQL);

            db.execSQL("create table itemPedidoBackup (" +
                    "numeroPedido varchar(12) not null, codProduto varchar(15) not null, " +
                    " categoria varchar(1), empresa varchar(4), codUnidadeMedida varchar(3), " +
                    "quantidade numeric(15,5),  precoUnitario numeric(12,5), precoTotal numeric(14,2), " +
                    "precoOriginal numeric(12,5), descontoPorcentagem numeric(5,2), " +
                    " percentualComissao numeric(5,2), precoConsumidor numeric(12,5), " +
                    "precoMinimo numeric(12,5), precoMinimoGerente numeric(12,5), " +
                    " comissaoMinima numeric(5,2), precoMinimoRepre numeric(12,5), " +
                    "precoMinimoSupervisor numeric(12,5), " +
                    " valorDesconto numeric(12,5), foraPrecoMin varchar(1), " +
                    "descontoFinanceiro numeric(6,2), cdCombo integer, qtdCombo integer, lote varchar(10), " +
                    "regraPromocao integer, prc_promocao numeric(12,5), prc_saldo numeric(12,5)," +
                    "dataAcordada varchar(8), oneroso varchar(1), " +
                    "primary key (numeroPedido, codProduto, categoria));");

            // auditoria has no key or defaults, so every insert adds a row and nothing
            // deduplicates them.
            db.execSQL("create table auditoria (codRepre varchar(6), numPedido varchar(100), data_hora varchar(25), " +
                    " descricao varchar(200), imei varchar(100));");

            db.execSQL("create table promocaoExclusivaVendaLocal(nr_pedido varchar(15), cd_regraproduto integer, " +
                       "nr_cnpjcli varchar(14), cd_codrecusa varchar(2), cd_produto varchar(15))");

            db.execSQL("create table itemPromocaoExclusivaBackup(nrRegraProduto integer, " +
                    "nrOrdem integer, cdProduto varchar(15), dsProduto varchar(50), dsUm varchar(4), " +
                    "qtEstoque numeric(12,5), qtVenda numeric(15,5), vlUnitario numeric(12,5), vlFabrica numeric(12,5), " +
                    "pcDesconto numeric(12,5), cdRecusa varchar(2), dsRecusa varchar(100), nrGrupo integer, " +
                    "vlSt numeric(12,5), nrRecusa integer, qtMaximaVenda numeric(15,5), vlMinRepre numeric(12,5), " +
                    "vlCompra numeric(12,5), codMarca integer, observacao varchar(100))");

            //tabela produtos concorrente
            db.execSQL("create table produtoConcorrente(nrPedido varchar(12), cdProduto varchar(15), " +
                    "cdUnidMedida varchar(15), cdMarca integer, vlUnitario numeric(12,5), dsObs varchar(255), " +
                    "cliCnpj varchar(14), dtCadastro varchar(20))");

            //tabela das condições de pagamento do pedido
            String sqlCondicoes = "create table condpagtopedido(nr_pedido varchar(12), cd_condicao varchar(4), id_excecao integer, " +
                    "ds_excecao varchar(60), vl_condicao numeric(18,2), vl_condicaocomst numeric(18,2), nr_parcela integer, cd_regra integer, st_gemsim varchar(10), cd_condicaoanterior varchar(4))";

            db.execSQL(sqlCondicoes);

            // criação da tabela que guarda a data e hora do servidor
            String sqlDadosServidor = "create table dadosServidor(dataHoraServidor varchar(30))";

            // dadosServidor is also created by the 210 upgrade block. On a file created here, that
            // later create throws and is only logged.
            db.execSQL(sqlDadosServidor);

        } catch (Throwable e) {
            // Errors are printed, not rethrown, so a partly created schema is kept and onCreate is
            // not retried.
            e.printStackTrace();
        }
    }

    /**
     * Every block tests newVersion, never oldVersion, so each block whose threshold the new
     * version passes runs again on every later upgrade. Adding a column that exists or creating a
     * table that exists makes SQLite throw, and the catch only logs it. Each alter of a block runs
     * on its own, so one that throws does not stop the rest of that block. For example, if pedido
     * already has numCli, the other five alters of the first block are still attempted.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The outer catch only logs. Each statement here goes through execSqlIgnorandoErro, which
        // handles its own failures.
        if (newVersion > 69) {
            try {
                String sql = "alter table pedido add numCli varchar(15)";
                execSqlIgnorandoErro(db, sql);
                sql = "alter table pedidoBackup add numCli varchar(15)";
                execSqlIgnorandoErro(db, sql);
                sql = "alter table pedido add dataAcordada varchar(8)";
                execSqlIgnorandoErro(db, sql);
                sql = "alter table pedidoBackup add dataAcordada varchar(8)";
                execSqlIgnorandoErro(db, sql);
                sql = "alter table itemPedido add dataAcordada varchar(8)";
                execSqlIgnorandoErro(db, sql);
                sql = "alter table itemPedidoBackup add dataAcordada varchar(8)";
                execSqlIgnorandoErro(db, sql);
            } catch (Exception e) {
                Log.e("RCPD", "BDOpener -> onUpgrade: erro: " + e.getMessage());
            }
        }

        // On a file made by onCreate, condpagtopedido already exists, so this create throws and
        // the catch logs it. On an older file that lacks the table, it is created without
        // cd_condicaoanterior.
        if (newVersion > 100) {
            try {
                String sql = "create table condpagtopedido(nr_pedido varchar(12), cd_condicao varchar(4), id_excecao integer, " +
                        "ds_excecao varchar(60), vl_condicao numeric(18,2), vl_condicaocomst numeric(18,2), nr_parcela integer, cd_regra integer, st_gemsim varchar(10))";
                db.execSQL(sql);
            } catch (Exception e) {
                Log.e("RCPD", "BDOpener -> onUpgrade1: erro: " + e.getMessage());
            }
        }

        // Each of these two alters has its own try. If pedido already has stAceitadesm, the alter
        // on pedidoBackup in the next block still runs.
        if (newVersion > 100) {
            try {
                String sql = "alter table pedido add stAceitadesm boolean";
                db.execSQL(sql);
            } catch (Exception e) {
                Log.e("RCPD", "BDOpener -> onUpgrade1: erro: " + e.getMessage());
            }
        }

        if (newVersion > 100) {
            try {
                String sql = "alter table pedidoBackup add stAceitadesm boolean";
                db.execSQL(sql);
            } catch (Exception e) {
                Log.e("RCPD", "BDOpener -> onUpgrade1: erro: " + e.getMessage());
            }
        }

        try {
            String sql = "alter table condpagtopedido add cd_condicaoanterior varchar(4)";
            db.execSQL(sql);
        } catch (Exception e) {
            Log.e("RCPD", "BDOpener -> onUpgrade1: erro: " + e.getMessage());
        }

        // These alters bring mensagemRcpd and both order tables up to the columns onCreate
        // declares. Each one runs through the helper, so an existing column doesn't block the
        // rest.
        if (newVersion > 190) {
            try {
                String sql = "alter table mensagemRcpd add aviso_unico varchar(1)";
                execSqlIgnorandoErro(db, sql);
                sql = "alter table mensagemRcpd add vigencia_inicial varchar(50)";
                execSqlIgnorandoErro(db, sql);
                sql = "alter table mensagemRcpd add vigencia_final varchar(50)";
                execSqlIgnorandoErro(db, sql);
                sql = "alter table mensagemRcpd add uf varchar(100)";
                execSqlIgnorandoErro(db, sql);
                sql = "alter table pedido add deposito varchar(4)";
                execSqlIgnorandoErro(db, sql);
                sql = "alter table pedidoBackup add deposito varchar(4)";
                execSqlIgnorandoErro(db, sql);
            } catch (Exception e) {
                Log.e("RCPD", "BDOpener -> onUpgrade1: erro: " + e.getMessage());
            }
        }

        // From this block on, the tests use >= instead of >. A new version of exactly 210 runs
        // this block, but it would not pass a "> 210" test.
        if (newVersion >= 210) {
            try {
                String createSQL = "create table dadosServidor(dataHoraServidor varchar(30))";
                db.execSQL(createSQL);
                // This is logged at error level even though it reports success.
                Log.e("RCPD", "Criou a tabela: DADOSSERVIDOR");
            } catch (Exception e) {

                Log.e("RCPD", "BDOpener -> onUpgrade 210: erro: " + e.getMessage());
            }
        }

        // Adds the same column to pedido and pedidoBackup so the two tables keep matching columns.
        if (newVersion >= 229) {
            try {
                String sql = "alter table pedido add valorBonificadoCombo numeric(15,2)";
                execSqlIgnorandoErro(db, sql);
                sql = "alter table pedidoBackup add valorBonificadoCombo numeric(15,2)";
                execSqlIgnorandoErro(db, sql);
                // Logged after both alters whether or not either of them succeeded, because the
                // helper swallows failures.
                Log.e("RCPD", "Atualizou a tabela: PEDIDO");

            } catch (Exception e) {

                Log.e("RCPD", "BDOpener -> onUpgrade 229: erro: " + e.getMessage());
            }
        }
        if (newVersion >= 319) {
            try {
                // Because of the default, SQLite reads 'N' for this column in rows that existed
                // before the alter. pedido and pedidoBackup are altered here.
                String sql = "alter table pedido add duplicado varchar(1) default 'N' ";
                execSqlIgnorandoErro(db, sql);
                sql = "alter table pedidoBackup add duplicado varchar(1) default 'N' ";
                execSqlIgnorandoErro(db, sql);
                Log.e("RCPD", "Atualizou a tabela: PEDIDO");

            } catch (Exception e) {

                Log.e("RCPD", "BDOpener -> onUpgrade 319: erro: " + e.getMessage());
            }
        }

        if (newVersion >= 322) {
            try {
                // pedidoBackup is altered first. If it already has pedidoExclusivo, the other
                // alters in this block are still attempted. Existing rows read 'N' for
                // pedidoExclusivo and 0 for redeParceiroPedido.
                String sql = "alter table pedidoBackup add pedidoExclusivo varchar(1) default 'N' ";
                execSqlIgnorandoErro(db, sql);
                sql = "alter table pedidoBackup add redeParceiroPedido integer default 0 ";
                execSqlIgnorandoErro(db, sql);
                sql = "alter table pedido add pedidoExclusivo varchar(1) default 'N' ";
                execSqlIgnorandoErro(db, sql);
                sql = "alter table pedido add redeParceiroPedido integer default 0 ";
                execSqlIgnorandoErro(db, sql);
                // Also logged unconditionally, for the same reason as in the 229 block.
                Log.e("RCPD", "Atualizou a tabela: PEDIDO");

            } catch (Exception e) {

                Log.e("RCPD", "BDOpener -> onUpgrade 319: erro: " + e.getMessage());
            }
        }
        // This is the highest threshold in the method. Files created by onCreate already have
        // oneroso on both item tables, so both alters throw and are only logged.
        if (newVersion >= 352){
            try {
                // ADD COLUMN and plain ADD mean the same in SQLite. If itemPedido already has
                // oneroso, the backup alter is still attempted.
                String sql = "ALTER TABLE itemPedido ADD COLUMN oneroso VARCHAR(1)";
                execSqlIgnorandoErro(db, sql);
                String sqlBackup = "ALTER TABLE itemPedidoBackup ADD COLUMN oneroso VARCHAR(1)";
                execSqlIgnorandoErro(db, sqlBackup);
            }catch (Exception e){
                Log.e("RCPD", "BDOpener -> onUpgrade 352: erro: "+e.getMessage());
            }
        }
    }


    /**
     * Catches Exception but not Error, logs it under the onUpgrade message whoever the caller is,
     * and returns nothing. A caller can't tell whether the statement took effect. Because it is
     * public static, code outside the helper can use it with any open database.
     */
    public static void execSqlIgnorandoErro(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            Log.e("RCPD", "BDOpener -> onUpgrade: erro: " + e.getMessage());
        }
    }

    /**
     * Works on the connection it is given and never opens one itself. The caller must pass a
     * writable database that isn't inside a transaction, because SQLite refuses VACUUM within a
     * transaction.
     */
    public void limparTabelas(SQLiteDatabase db) {
        // Every delete has its own try with an empty catch. A table that doesn't exist, such as
        // itemcombopedido, which onCreate doesn't make, fails silently and the next delete still
        // runs.
        try {
            db.execSQL("delete from itemPedido");
        } catch (Throwable x) {
        }
        try {
            db.execSQL("delete from itemcombopedido");
        } catch (Throwable x) {
        }
        // No foreign keys are declared, so deleting itemPedido before pedido is not required by
        // any constraint.
        try {
            db.execSQL("delete from pedido");
        } catch (Throwable x) {
        }
        try {
            db.execSQL("delete from atendimento");
        } catch (Throwable x) {
        }
        try {
            db.execSQL("delete from agenda");
        } catch (Throwable x) {
        }
        try {
            db.execSQL("delete from mensagem");
        } catch (Throwable x) {
        }
        try {
            db.execSQL("delete from statusMensagem");
        } catch (Throwable x) {
        }
        try {
            db.execSQL("delete from parametro");
        } catch (Throwable x) {
        }
        try {
            db.execSQL("delete from resumo_repre");
        } catch (Throwable x) {
        }
        try {
            db.execSQL("delete from tutorial_ajuda");
        } catch (Throwable x) {
        }
        try {
            db.execSQL("delete from atuCadastroCliente");
        } catch (Throwable x) {
        }
        try {
            db.execSQL("delete from atuDocumentoCliente");
        } catch (Throwable x) {
        }
        try {
            db.execSQL("delete from documentoAtualizar");
        } catch (Throwable x) {
        }
        try {
            db.execSQL("delete from retornoMensagem");
        } catch (Throwable x) {
        }
        try {
            db.execSQL("delete from mensagemRcpd");
        } catch (Throwable x) {
        }
        try {
            db.execSQL("delete from atuEmailCliente");
        } catch (Throwable x) {
        }
        // vendedor, pedidoBackup, itemPedidoBackup, auditoria, promocaoExclusivaVendaLocal,
        // itemPromocaoExclusivaBackup, produtoConcorrente and condpagtopedido are not in this
        // list, so their rows survive the cleanup.
        try {
            db.execSQL("delete from dadosServidor");
        } catch (Throwable x) {
        }
        // VACUUM rebuilds the file to give back the space the deletes freed. It is outside any
        // try, so if it fails, the exception reaches the caller after all the deletes have already
        // run.
        db.execSQL("VACUUM");
    }
}
