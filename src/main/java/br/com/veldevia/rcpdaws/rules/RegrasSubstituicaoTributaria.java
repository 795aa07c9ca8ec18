/*
 * Computes the tax-substitution (ST) amount for one sold item and, through buscaICMS, the own-ICMS
 * rate pair that this calculation subtracts. Rule tables are read through DAOs on the given SQLite
 * database. calcularImpostoST works only for entry calculations. It first checks a fixed zero case
 * for channel "B", then A960 records, then A955 records. Only when none of these matched does it
 * walk the BtxGruop groups, match each against BtxSt3 rows by origin, destination, group, client
 * ST group and validity, and derive the value from the row's surType and from state-specific
 * branches. Both public methods overwrite the shared static dtAtual before they compare validity
 * strings against it.
 */
package br.com.veldevia.rcpdaws.rules;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.veldevia.rcpd.controle.Parametro;
import br.com.veldevia.rcpd.model.A955;
import br.com.veldevia.rcpd.model.A960;
import br.com.veldevia.rcpd.model.Apresentacao;
import br.com.veldevia.rcpd.model.AreaVenda;
import br.com.veldevia.rcpd.model.BtxGruop;
import br.com.veldevia.rcpd.model.BtxIC1;
import br.com.veldevia.rcpd.model.BtxIC3;
import br.com.veldevia.rcpd.model.BtxSt3;
import br.com.veldevia.rcpd.model.Centro;
import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpd.model.Estado;
import br.com.veldevia.rcpd.model.ItemTabelaPreco;
import br.com.veldevia.rcpd.model.Organizacao;
import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpd.model.ProdutoCaracteristica;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.android.utils.Pair;
import br.com.veldevia.rcpdaws.bd.ApresentacaoDAO;
import br.com.veldevia.rcpdaws.bd.CalculosSTDAO;
import br.com.veldevia.rcpdaws.bd.CentroDAO;
import br.com.veldevia.rcpdaws.bd.ClienteDAO;
import br.com.veldevia.rcpdaws.bd.EstadoDAO;
import br.com.veldevia.rcpdaws.bd.OrganizacaoDAO;
import br.com.veldevia.rcpdaws.bd.ParametroDAO;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;
import br.com.veldevia.rcpdaws.bd.TabelaPrecoDAO;
import br.com.veldevia.rcpdaws.rules.enumerator.EParametros;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Implementação das regras de cáculo de ICMS e de Substituição tributaria.
 */

public class RegrasSubstituicaoTributaria {
    /**
     * Current date as text, rewritten at the start of calcularImpostoST and of buscaICMS, and
     * compared as a string with the validfrom/validto strings of BtxSt3 and BtxIC3 rows. Those
     * comparisons order dates correctly only when both sides use the same sortable layout. The
     * field is static, so every caller shares it, and the nested buscaICMS calls reset it in the
     * middle of calcularImpostoST.
     */
    public static String dtAtual;

    /**
     * Returns the ST value for quantidade units at unit price valor, never negative and rounded to
     * two decimals. It returns 0 for any tpCalc other than 'E'. It expects the center to resolve
     * to an Organizacao, the client's UF to an Estado and codigoProduto to a Produto, because
     * their getters are called without null checks. canalVenda is compared with equals, so it must
     * not be null on the 'E' path.
     */
    public static double calcularImpostoST(char tpCalc,AreaVenda areaVenda, Cliente cliente,
                                           String codigoProduto,String codigoApresentacao,
                                           double quantidade, double valor,SQLiteDatabase db,
                                           String canalVenda) {
        // All DAOs wrap the same db handle and are created fresh on each call.
        OrganizacaoDAO organizacaoDAO = new OrganizacaoDAO(db);
        TabelaPrecoDAO tabelaPrecoDAO = new TabelaPrecoDAO(db);
        EstadoDAO estadoDAO = new EstadoDAO(db);
        ProdutoDAO produtoDAO = new ProdutoDAO(db);
        CalculosSTDAO calculosSTDAO = new CalculosSTDAO(db);
        ApresentacaoDAO apresentacaoDAO = new ApresentacaoDAO(db);
        ParametroDAO parametroDAO = new ParametroDAO(db);

        //-------------------------------------
        dtAtual = DateFormatter.formatInverted(new Date());


        // Stays 0 when no rule below matches, and that gives a result of 0 after the final
        // rounding.
        double valorImposto = 0d;

        // The return happens before any lookup, so non-entry calls touch no table.
        if (tpCalc != 'E') {
            //Por enquanto somente Entrada
            return valorImposto;
        }

        // Gives the origin UF and the price table for the selling center. itemtp may be null when
        // the product is missing from that table.
        Organizacao organizacao = organizacaoDAO.findByCentro(areaVenda.getCentro());
        ItemTabelaPreco itemtp  = tabelaPrecoDAO.findItem(organizacao.getTabelaPreco(), codigoProduto);
        String ufOrigem = organizacao.getUf();
        Estado estado =  estadoDAO.find(cliente.getUf());
        Produto produto = produtoDAO.find(codigoProduto);
        // The destination key used in the BtxSt3/BtxIC3 lookups starts as the client's UF. Below,
        // it can be replaced by the free-zone code.
        String ukunnr = cliente.getUf();
        String aplicacao= areaVenda.getCentro();
        // The default rate is the destination state's generic rate, which interstate sales keep.
        double aliquota = estado.getAliquotaGenerico();

        // Only for a sale inside one state does the product choose the rate. When genSim is "2"
        // the generic rate is used; otherwise, for example genSim "1", the state's standard
        // getAliquota() is used.
        if (cliente.getUf().equals(organizacao.getUf())) {
            aliquota =
                    ("2".equals(produto.getGenSim()))
                            ? estado.getAliquotaGenerico() : estado.getAliquota();
        }

        // A non-blank free-zone code replaces only the lookup key ukunnr. The Estado and rate
        // above still come from cliente.getUf().
        if (cliente.getZonaFranca() != null && cliente.getZonaFranca().trim().length() > 0) {
            ukunnr = cliente.getZonaFranca();
        }

        // This sets today at 00:00:00 with milliseconds dropped, so a datbi stored as today's
        // midnight compares equal and still passes the >= 0 test below.
        Date data = new Date();
        data.setHours(0);
        data.setMinutes(0);
        data.setSeconds(0);
        data.setTime(data.getTime() / 1000 * 1000);


        // The A960 list is loaded before the exemption check, but it is only walked in the else
        // branch.
        List<A960> a960s = calculosSTDAO.getA960s();
        boolean encontrou = false;

        // For channel "B" at centers F016 or N020 the result is forced to 0. Because encontrou is
        // set, the A960/A955 search and the whole BtxGruop loop are skipped.
        if (canalVenda.equals("B") && (aplicacao.equals("F016") || aplicacao.equals("N020"))) {
            valorImposto = 0.0;
            encontrou = true;
        } else {

            if (a960s != null && !a960s.isEmpty()) {
                Iterator<A960> iterator = a960s.iterator();
                while (iterator.hasNext()) {
                    A960 a960 = iterator.next();

                    // A match needs the same center, the organization's UF as region, the client
                    // type code, and a datbi on or after today. The first match wins because of
                    // the break. Unlike the A955 check, getTipo() is dereferenced here without a
                    // null test.
                    if (a960.getWerks().equals(areaVenda.getCentro())
                            && a960.getRegio().equals(organizacao.getUf())
                            && a960.getBrsch().equals(cliente.getTipo().getCodigo())
                            && a960.getDatbi().compareTo(data) >= 0) {
                        encontrou = true;
                        long aux;
                        // The work is done in whole cents. For example, valor 12.34 and quantidade
                        // 3 give valorTotal 3702. With kbert 18 that is 37.02 * 18 / 100 * 100 =
                        // 666.36, which rounds to aux 666 and gives a tax of 6.66. The ZSDF
                        // condition uses the sale price; every other condition type uses the
                        // price-table pharmacy price.
                        if ("ZSDF".equals(a960.getKschl())) {
                            long valorTotal = Math.round(valor * quantidade * 100);
                            aux = Math.round(valorTotal / 100D * a960.getKbert() / 100D * 100D);
                        } else {
                            // The pharmacy price is read as a float and widened, so it carries
                            // float precision into the cent rounding. itemtp must be non-null on
                            // this path.
                            double precoFarmacia = itemtp.getPrecoFarmacia().floatValue();
                            long valorTotal = Math.round(precoFarmacia * quantidade * 100);
                            aux = Math.round(valorTotal / 100D * a960.getKbert() / 100D * 100D);
                        }
                        // Converts the rounded cents back to currency units.
                        valorImposto = aux / 100D;
                        break;
                    }
                }
            }
            // A955 records are tried only when no A960 record matched. They also require the
            // product's material group. The null tests on client type and product group make such
            // records fail to match instead of throwing.
            if (!encontrou) {
                List<A955> a955s = calculosSTDAO.getA955s();
                if (a955s != null && !a955s.isEmpty()) {
                    Iterator<A955> iterator = a955s.iterator();
                    while (iterator.hasNext()) {
                        A955 a955 = iterator.next();
                        if (a955.getWerks().equals(areaVenda.getCentro())
                                && a955.getRegio().equals(organizacao.getUf())
                                && cliente.getTipo() != null && a955.getBrsch().equals(cliente.getTipo().getCodigo())
                                && produto.getGrupo() != null && a955.getMatkl().equals(produto.getGrupo().getCodigo())
                                && a955.getDatbi().compareTo(data) >= 0) {
                            encontrou = true;
                            long aux;
                            // The price choice is the reverse of the A960 case: the ZSMS condition
                            // uses the pharmacy price and every other type uses the sale price.
                            if ("ZSMS".equals(a955.getKschl())) {
                                double precoFarmacia = itemtp.getPrecoFarmacia().floatValue();
                                long valorTotal = Math.round(precoFarmacia * quantidade * 100);
                                aux = Math.round(valorTotal / 100D * a955.getKbert() / 100D * 100D);
                            } else {
                                long valorTotal = Math.round(valor * quantidade * 100);
                                aux = Math.round(valorTotal / 100D * a955.getKbert() / 100D * 100D);
                            }
                            valorImposto = aux / 100D;
                            break;
                        }
                    }
                }
            }
        }

        // Verificar regras BTXGRUP
        String matnr = codigoProduto;

        // The loop runs only when neither the exemption nor A960/A955 produced a result. Groups
        // are visited in the order the DAO returns them.
        List<BtxGruop> btxGruops = calculosSTDAO.getBtxGruops();
        boolean bContinua = !encontrou;
        // Shared across branches. In the group-23 path, a non-positive percentual leaves it at 0,
        // which yields a tax of 0.
        double valorBase = 0d;

        // Ends at the first group that sets bContinua to false. Groups whose rows do not match let
        // the scan go on to the next group.
        for (int y = 0; bContinua && y < btxGruops.size(); y++) {
            BtxGruop btxGruop = btxGruops.get(y);
            BtxSt3 btxSt3 = null;
            BtxSt3 btxSt3IC = null;

            // Group 23 is handled only for sales-area channel "10". On any other channel this
            // group is skipped and the scan continues.
            if (btxGruop.getGruop().intValue() == 23) {
                if ("10".equals(areaVenda.getCanal())) {
                    //Busca dados da apresentação
                    Apresentacao apresentacao = apresentacaoDAO.find(codigoProduto, codigoApresentacao);
                    // Factor that converts per-unit figures into the sold presentation. Both the
                    // price and the rule rate are scaled by it.
                    double multiplicador = (apresentacao.getNumerador()
                            / apresentacao.getDenominador());

                    // The cast truncates instead of rounding. For example, quantity 2, price 10.50
                    // and factor 1 give 2100.
                    long valorCentavos = (long) ((quantidade * valor * multiplicador) * 100);
                    // Only these six center/client-UF pairs compute anything. When a pair matches,
                    // bContinua becomes false even if no BtxSt3 row is found, so the tax keeps its
                    // earlier value of 0.
                    if ((aplicacao.equals("0056") && cliente.getUf().equals("RJ"))
                            || (aplicacao.equals("0057") && cliente.getUf().equals("RO"))
                            || (aplicacao.equals("F020") && cliente.getUf().equals("RN"))
                            || (aplicacao.equals("0034") && cliente.getUf().equals("MT"))
                            || (aplicacao.equals("0035") && cliente.getUf().equals("CE"))
                            || (aplicacao.equals("0036") && cliente.getUf().equals("PA"))
                            ) {
                        // The DAO result is filtered again row by row. value1 must be the center,
                        // value2 the product group, stgrp the client's xsubt, and dtAtual must
                        // fall inside validfrom..validto with both ends included. The first match
                        // is kept.
                        List<BtxSt3> a = calculosSTDAO.getBTXST3("BR", ufOrigem, ukunnr);
                        if (a != null && !a.isEmpty()) {
                            Iterator<BtxSt3> btxSt3Iterator = a.iterator();
                            while (btxSt3IC == null && btxSt3Iterator.hasNext()) {
                                BtxSt3 btxSt3Aux = btxSt3Iterator.next();
                                if (btxSt3Aux.getLand1().equals("BR") &&
                                        btxSt3Aux.getShipfrom().equals(ufOrigem) &&
                                        btxSt3Aux.getShipto().equals(ukunnr) &&
                                        btxSt3Aux.getValue1().equals(aplicacao) &&
                                        btxSt3Aux.getGruop() == 23 &&
                                        btxSt3Aux.getValue2().equals(produto.getGrupo().getCodigo()) &&
                                        btxSt3Aux.getStgrp().equals(cliente.getXsubt()) &&
                                        btxSt3Aux.getValidfrom().compareTo(dtAtual) <= 0 &&
                                        btxSt3Aux.getValidto().compareTo(dtAtual) >= 0) {
                                    btxSt3IC = btxSt3Aux;
                                }
                            }
                        }
                        if (btxSt3IC != null) {
                            // When the rule names a unit, the factor is multiplied by that unit's
                            // denominator/numerator. This makes the factor relative to the rule's
                            // own presentation.
                            if (btxSt3IC.getUnit() != null && btxSt3IC.getUnit().trim().length() > 0) {
                                Apresentacao apresentacaoIC = apresentacaoDAO.find(codigoProduto, btxSt3IC.getUnit().trim());
                                if (apresentacaoIC != null) {
                                    multiplicador *= (apresentacaoIC.getDenominador() / apresentacaoIC.getNumerador());
                                }
                            }
                            double percentual = btxSt3IC.getRate() * multiplicador;
                            // Centers found inside the delimited string (F014, F020, 0034, 0035,
                            // 0036) take the tax directly as a percentage of the value. For
                            // example, 10000 cents at percentual 5 gives 5.00. Any other center
                            // gets the markup-minus-own-ICMS formula in the else branch.
                            if ("xF014xF020x0034x0035x0036x".indexOf(aplicacao) > 0) {
                                if (percentual > 0)
                                    valorBase = valorCentavos / 100D * percentual / 100D;
                                valorImposto = valorBase < 0 ? 0 : valorBase;
                            } else {
                                // Worked example: 10000 cents with percentual 30 gives a base of
                                // 130. At aliquota 18 that is 23.40, minus 100 * 18% = 18.00,
                                // leaving 5.40. A non-positive percentual leaves the base at 0,
                                // and the result is then clamped to 0.
                                if (percentual > 0)
                                    valorBase = valorCentavos / 100D * (percentual / 100D + 1);
                                valorImposto = valorBase * aliquota / 100D;
                                valorImposto -= (valorCentavos / 100D * aliquota / 100D);
                                if (valorImposto < 0) valorImposto = 0;
                            }
                        }

                        bContinua = false;
                    }


                }

            } else {
                // Groups other than 23 take part only when their activst flag is "X"; the others
                // are passed over.
                if ("X".equals(btxGruop.getActivst())) {
                    // Each group names up to three key fields. getValue turns each into a lookup
                    // value, and a null value acts as a wildcard in the match below. For MATNR
                    // only the last 18 characters are used, so the different zero padding of the
                    // second call gives the same key.
                    String value1 = getValue(btxGruop.getField(), areaVenda, cliente, produto, "000000000000000000" + produto.getCodigo());
                    String value2 = getValue(btxGruop.getField2(), areaVenda, cliente, produto, "00000000000000000000" + produto.getCodigo());
                    String value3 = getValue(btxGruop.getField3(), areaVenda, cliente, produto, "000000000000000000" + matnr);

                    // A row matches on country "BR", the origin UF, the destination key, this
                    // group, the client's ST group, every non-null key value, and validity that
                    // includes today. The first match is taken.
                    List<BtxSt3> a = calculosSTDAO.getBTXST3("BR", ufOrigem, ukunnr);
                    if (a != null && !a.isEmpty()) {
                        Iterator<BtxSt3> btxSt3Iterator = a.iterator();
                        while (btxSt3 == null && btxSt3Iterator.hasNext()) {
                            BtxSt3 btxSt3Aux = btxSt3Iterator.next();
                            if (btxSt3Aux.getLand1().equals("BR") &&
                                    btxSt3Aux.getShipfrom().equals(ufOrigem) &&
                                    btxSt3Aux.getShipto().equals(ukunnr) &&
                                    btxSt3Aux.getGruop() == btxGruop.getGruop().intValue() &&
                                    btxSt3Aux.getStgrp().equals(cliente.getXsubt()) &&
                                    (value1 == null || value1.equals(btxSt3Aux.getValue1())) &&
                                    (value2 == null || value2.equals(btxSt3Aux.getValue2())) &&
                                    (value3 == null || value3.equals(btxSt3Aux.getValue3())) &&
                                    btxSt3Aux.getValidfrom().compareTo(dtAtual) <= 0 &&
                                    btxSt3Aux.getValidto().compareTo(dtAtual) >= 0)  {
                                        btxSt3 = btxSt3Aux;
                            }
                        }
                    }

                    if (btxSt3 != null) {
                        // Both presentations belong to the same product. The factor is the sold
                        // presentation's numerator/denominator, multiplied by the rule unit's
                        // denominator/numerator when the rule names a unit.
                        Apresentacao apresentacaoICMS = apresentacaoDAO.find(codigoProduto,codigoApresentacao);
                        Apresentacao apresentacao = null;
                        if (btxSt3.getUnit() != null && btxSt3.getUnit().trim().length() > 0) {
                            apresentacao = apresentacaoDAO.find(codigoProduto, btxSt3.getUnit().trim());
                        }
                        double multiplicador = (apresentacaoICMS.getNumerador()
                                / apresentacaoICMS.getDenominador());
                        if (apresentacao != null) {
                            multiplicador *= (apresentacao.getDenominador()
                                    / apresentacao.getNumerador());
                        }

                        // Both start equal. valorPauta may be recomputed or replaced in later
                        // branches, while valorPautaIcms keeps this original list price.
                        double precoPauta = btxSt3.getPrice() * multiplicador;
                        double precoPautaIcms = btxSt3.getPrice() * multiplicador;

                        double aliquotaST = btxSt3.getRate();
                        // The base-reduction and ICMS-base percentages are scaled by the same
                        // presentation factor as the price.
                        double reducaoBase1 = btxSt3.getBasered1() * multiplicador;
                        double reducaoBase2 = btxSt3.getBasered2() * multiplicador;

                        double reducaoIcms = btxSt3.getIcmsbaser() * multiplicador;


                        // Both calls use tipo "ST", so the mtorg remapping for "ICMS" in buscaICMS
                        // does not apply. Each call queries again and resets dtAtual. Left is rate
                        // * base / 100 and right is the plain rate.
                        double icmsPropVal = RegrasSubstituicaoTributaria.buscaICMS(
                                cliente.getCnpj(), areaVenda.getCentro(),
                                produto, db, "ST").getLeft();

                        double zicmParam = RegrasSubstituicaoTributaria.buscaICMS(
                                cliente.getCnpj(), areaVenda.getCentro(),
                                produto,db,"ST").getRight();

                        double valorPauta = precoPauta * quantidade;
                        double valorPautaIcms = precoPautaIcms * quantidade;
                        double valorItem = valor * quantidade;
                        // The own ICMS on the item, which the ST formulas subtract. For example,
                        // an item of 100.00 at icmsPropVal 18 gives 18.00.
                        double icmsProp = valorItem * icmsPropVal / 100D;

                        double aux;
                        double precoFarmacia;

                        // surType selects the base amount aux. Type 1 uses the item value and type
                        // 2 the list-price value. Type 4 applies the ST rate to the item value,
                        // with group-specific adjustments. Any other type gives aux 0.
                        if (btxSt3.getSurType().intValue() == 1) {
                            aux = valorItem;
                            precoFarmacia = 0d;
                        } else {
                            if (btxSt3.getSurType().intValue() == 2) {
                                aux = valorPauta;
                                precoFarmacia = 0d;
                            } else {
                                if (btxSt3.getSurType().intValue() == 4) {
                                    // For example, an item of 100.00 at aliquotaST 12 gives
                                    // valorAliquota 12.00.
                                    double valorAliquota = valorItem * aliquotaST / 100D;
                                    // Under surType 4, group 16 skips the pharmacy-price
                                    // comparison and uses valorAliquota as is.
                                    if (btxSt3.getGruop() != 16) {
                                        // A product missing from the price table counts as
                                        // pharmacy price 0.
                                        precoFarmacia = itemtp != null ? itemtp.getPrecoFarmacia().floatValue() : 0d;
                                        // Recomputed as pharmacy price * quantity * scaled
                                        // ICMS-base percentage.
                                        valorPauta = precoFarmacia * quantidade * reducaoIcms / 100D;
                                        // For center 0054 selling to BA, the larger of the two
                                        // amounts is used; everywhere else the rate amount is
                                        // used.
                                        if ("0054".equals(aplicacao) && "BA".equals(ukunnr) && valorPauta > valorAliquota) {
                                            aux = valorPauta;
                                        } else {
                                            aux = valorAliquota;
                                        }

                                        // For AL to AL, the calculation runs only when both
                                        // parameters exist. For example, a maximum price of 50 at
                                        // 80% gives 40. Adding 10% of that gives 44; times
                                        // quantity 2 and factor 1 that is 88. If 88 >= valorItem,
                                        // aux becomes 88 * aliquotaST / 100. A non-numeric
                                        // parameter value throws NumberFormatException out of the
                                        // method, since no try surrounds this block.
                                        if (btxSt3.getShipfrom().equals("AL") && btxSt3.getShipto().equals("AL")) {

                                            Parametro paramZPerAl       = parametroDAO.findByChave(EParametros.ZPERC_PF_AL);
                                            Parametro paramZPerAlAcres  = parametroDAO.findByChave(EParametros.ZPERC_PF_AL_ACRES);

                                            if (paramZPerAl != null && paramZPerAlAcres!= null) {

                                                double zPerPfAl = Double.parseDouble(paramZPerAl.getValor());
                                                double zperPfAlAcres = Double.parseDouble((paramZPerAlAcres.getValor()));

                                                double valTmp = itemtp.getPrecoMaximo().floatValue() * (zPerPfAl/100);
                                                double valTmpAcres = zperPfAlAcres/100 * valTmp;
                                                valTmp += valTmpAcres;

                                                valTmp *= quantidade;

                                                valTmp *= multiplicador;

                                                if (valTmp >= valorItem) {
                                                    aux = valTmp * aliquotaST / 100;
                                                }
                                            }
                                        }
                                        valorItem = valorAliquota;
                                    } else {
                                        aux = valorAliquota;
                                        valorItem = aux;
                                        precoFarmacia = 0d;
                                    }
                                } else {
                                    aux = 0;
                                    precoFarmacia = 0d;
                                }
                            }
                        }

                        // The main branch is skipped only for groups 27 and 28 whose product group
                        // is not PA003. Those cases go to the final else, which compares a rate
                        // amount with a pharmacy-price amount.
                        if (!((btxGruop.getGruop().intValue() == 27 || btxGruop.getGruop().intValue() == 28)
                        && !produto.getGrupo().getCodigo().equals("PA003"))) {

                            // For surType other than 4, the code adds the ST markup, applies two
                            // successive base reductions, then takes the ICMS rate and subtracts
                            // own ICMS. For example, aux 100 at rate 40 gives 140, which drops to
                            // 126 after a 10% reduction. At aliquota 18 that is 22.68, minus
                            // icmsProp 18.00, leaving 4.68.
                            if (btxSt3.getSurType().intValue() != 4) {
                                valorBase = aliquotaST * aux / 100D + aux;
                                double valorImposto2 = valorBase - (reducaoBase1 * valorBase / 100D);
                                double valorImposto3 = valorImposto2 - (reducaoBase2 * valorImposto2 / 100D);
                                double valorImposto4 = ((valorImposto3 * aliquota / 100D) - icmsProp);

                                // Group 32 from PR to PR may raise the result to the floor in
                                // getValorST.
                                if (btxGruop.getGruop().intValue() == 32
                                        && btxSt3.getShipfrom().equals("PR")
                                        && btxSt3.getShipto().equals("PR")
                                ) {

                                    Parametro paramZpopMinlow = parametroDAO.findByChave(EParametros.Z_SD_ST_MIN_PR_LOW);
                                    Parametro paramZpopMinHigh = parametroDAO.findByChave(EParametros.Z_SD_ST_MIN_PR_HIGH);

                                    try {

                                        // Today becomes a yyyyMMdd integer, so it compares
                                        // numerically with the parameter values.
                                        SimpleDateFormat sdf        = new SimpleDateFormat("yyyyMMdd");
                                        String dtAtualStr           = sdf.format(new Date());
                                        int dtAtuaiInt              = Integer.parseInt(dtAtualStr);

                                        Boolean bParametroOk        = true;
                                        if (paramZpopMinlow != null && paramZpopMinHigh != null) {

                                            // Dentro do intervalo entre os parâmetros não se aplica o valor mínimo
                                            if ( (dtAtuaiInt   <= Integer.parseInt(paramZpopMinlow.getValor()) ||
                                                    dtAtuaiInt   <= Integer.parseInt(paramZpopMinHigh.getValor()))

                                                    && (dtAtuaiInt   >=  Integer.parseInt(paramZpopMinlow.getValor()) ||
                                                    dtAtuaiInt   >=  Integer.parseInt(paramZpopMinHigh.getValor())) ) {
                                                bParametroOk = false;

                                            }

                                        }

                                        // For client type 0007 the floor applies whenever the date
                                        // test allows it. For other clients it applies only if the
                                        // ZFARMAPOP characteristic exists and its content is not
                                        // "SIM" in any letter case. A missing characteristic means
                                        // no floor.
                                        ProdutoCaracteristica caracteristicaProdutoPfHigh = produto.getCaracteristicaProdutoByDenominacao("ZFARMAPOP");
                                        if (cliente.getTipo().getCodigo().equals("0007")) {

                                            if (bParametroOk) {
                                                valorImposto4 = getValorST(valorImposto4, aux);
                                            }

                                        } else  {

                                            if (bParametroOk && (caracteristicaProdutoPfHigh != null &&
                                                    !caracteristicaProdutoPfHigh.getConteudo().toUpperCase().equals("SIM")) ) {

                                                valorImposto4 = getValorST(valorImposto4, aux);
                                            }
                                        }

                                    } catch (Exception e) {
                                        Log.d("RCPD", "calcularImpostoST: " + e.getMessage());
                                    }

                                    valorImposto  = valorImposto4;

                                } else {

                                    // The remaining states keep valorImposto4 from the markup
                                    // formula. Only SP to SP goes through the minimum-base
                                    // comparisons below.
                                    if (btxSt3.getShipfrom().equals("SP") && btxSt3.getShipto().equals("SP")) {

                                        try {

                                            // Group 16 reads its SP rate parameter according to
                                            // whether the product is generic. A missing parameter
                                            // throws inside the try, leaving the markup result.
                                            if (btxGruop.getGruop().intValue() == 16) {

                                                Parametro ZSDST_ALIQ = null;

                                                if ("2".equals(produto.getGenSim())) {
                                                    ZSDST_ALIQ      = parametroDAO.findByChave(EParametros.Z_ST_SP_GENERICO);
                                                } else {
                                                    ZSDST_ALIQ      = parametroDAO.findByChave(EParametros.Z_ST_SP_OUTROS);
                                                }

                                                double zStspAliq    = Double.parseDouble(ZSDST_ALIQ.getValor());


                                                // The long division truncates to whole currency
                                                // units. For example, rate 50 and base 123.45 give
                                                // round(6172.5) = 6173, and 6173 / 100 = 61.
                                                long zstStSp        = Math.round(zStspAliq * valorBase) / 100;
                                                // When the item value is below that threshold, a
                                                // group-32 row gives a minimum base. Here value2 is
                                                // compared with the row's value1 and value3 with its
                                                // value2. Validity is strict on both sides, so a row
                                                // whose validto is today's date does not match.
                                                if (valorItem   < zstStSp ) {
                                                    BtxSt3 btxSt3Sp         = null;
                                                    double ZSDST_MIN        = 0;
                                                    double ZSDST_MIN_BASE   = 0;

                                                    List<BtxSt3> b          = calculosSTDAO.getBTXST3("BR", ufOrigem, ukunnr);
                                                    Iterator<BtxSt3> btxSt3Iterator = b.iterator();

                                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                                                    while (btxSt3Sp == null && btxSt3Iterator.hasNext()) {
                                                        BtxSt3 btxSt3Aux = btxSt3Iterator.next();

                                                        // Every row's dates are parsed before its group is
                                                        // checked. One unparseable date throws
                                                        // ParseException into the outer catch and ends the
                                                        // SP calculation with the markup result.
                                                        Date    dataValidDeInterna = formatter.parse(btxSt3Aux.getValidfrom());
                                                        Date    dataValidAteInterna = formatter.parse(btxSt3Aux.getValidto());
                                                        Date    dataAtualInterna            = new Date();

                                                        if (btxSt3Aux.getGruop() == 32) {
                                                            if ( (value2 == null || value2.equals(btxSt3Aux.getValue1())) &&
                                                                    (value3 == null || value3.equals(btxSt3Aux.getValue2())) &&
                                                                    dataValidDeInterna.before(dataAtualInterna) &&
                                                                    dataValidAteInterna.after(dataAtualInterna) ) {
                                                                btxSt3Sp    = btxSt3Aux;
                                                            }

                                                        }
                                                    }

                                                    if (btxSt3Sp != null) {
                                                        // The minimum base is price * quantity minus two
                                                        // successive reductions. For example, 10.00 * 3 =
                                                        // 30.00; a 10% reduction gives 27.00.
                                                        ZSDST_MIN = btxSt3Sp.getPrice()  * quantidade;
                                                        double valorReduzido = ZSDST_MIN - (btxSt3Sp.getBasered1() * ZSDST_MIN / 100D);
                                                        ZSDST_MIN_BASE = valorReduzido - (btxSt3Sp.getBasered2() * valorReduzido / 100D);
                                                        valorPauta = ZSDST_MIN_BASE;
                                                    }

                                                    // When the original list value is below the minimum,
                                                    // the ICMS-rate share of that list value is used.
                                                    // Otherwise the reduced minimum base at the ST rate
                                                    // is used. If no row matched, the minimum stays 0;
                                                    // the else branch then gives -icmsProp, which the
                                                    // final clamp raises to 0.
                                                    if (valorPautaIcms < ZSDST_MIN) {

                                                        valorImposto4 = (valorPautaIcms * icmsPropVal / 100D) - icmsProp;
                                                    } else {
                                                        valorImposto4 =  (ZSDST_MIN_BASE * zicmParam / 100D) - icmsProp;
                                                    }
                                                } else {
                                                    // At or above the threshold, the code looks up both
                                                    // a group-36 markup row and a group-32 minimum row,
                                                    // then taxes the smaller of the two bases.
                                                    List<BtxSt3> b                  = calculosSTDAO.getBTXST3("BR", ufOrigem, ukunnr);
                                                    Iterator<BtxSt3> btxSt3Iterator = b.iterator();
                                                    BtxSt3 btxSt3Mva                = null;
                                                    SimpleDateFormat formatter      = new SimpleDateFormat("yyyyMMdd");

                                                    while (btxSt3Mva == null && btxSt3Iterator.hasNext()) {
                                                        BtxSt3 btxSt3Aux        = btxSt3Iterator.next();
                                                        Date dataValidDeInterna = formatter.parse(btxSt3Aux.getValidfrom());
                                                        Date dataValidAteInterna = formatter.parse(btxSt3Aux.getValidto());
                                                        Date dataAtualInterna = new Date();

                                                        if (btxSt3Aux.getGruop() == 36) {
                                                            if ((value2 == null || value2.equals(btxSt3Aux.getValue1())) &&
                                                                    (value3 == null || value3.equals(btxSt3Aux.getValue2())) &&
                                                                    dataValidDeInterna.before(dataAtualInterna) &&
                                                                    dataValidAteInterna.after(dataAtualInterna)) {

                                                                btxSt3Mva = btxSt3Aux;
                                                            }
                                                        }
                                                    }

                                                    double valorMva = 0;
                                                    if (btxSt3Mva != null) {
                                                        // For example, rate 30 on an item of 100.00 gives
                                                        // 130.00. A 10% first reduction leaves 117.00, and a
                                                        // 0% second reduction leaves that amount as it is.
                                                        double valorAcrescido = btxSt3Mva.getRate() * valorItem / 100D + valorItem;
                                                        double valorReduzido = valorAcrescido - (btxSt3Mva.getBasered1() * valorAcrescido / 100D);
                                                        valorMva = valorReduzido - (btxSt3Mva.getBasered2() * valorReduzido / 100D);
                                                    }

                                                    // The same list is queried a third time and scanned
                                                    // from the start for the group-32 row.
                                                    Iterator<BtxSt3> btxSt3SpIterator = calculosSTDAO.getBTXST3("BR", ufOrigem, ukunnr).iterator();
                                                    BtxSt3 btxSt3Sp = null;
                                                    while (btxSt3Sp == null && btxSt3SpIterator.hasNext()) {
                                                        BtxSt3 btxSt3Aux        = btxSt3SpIterator.next();
                                                        Date dataValidDeInterna = formatter.parse(btxSt3Aux.getValidfrom());
                                                        Date dataValidAteInterna = formatter.parse(btxSt3Aux.getValidto());
                                                        Date dataAtualInterna = new Date();

                                                        if (btxSt3Aux.getGruop() == 32) {
                                                            if ((value2 == null || value2.equals(btxSt3Aux.getValue1())) &&
                                                                    (value3 == null || value3.equals(btxSt3Aux.getValue2())) &&
                                                                    dataValidDeInterna.before(dataAtualInterna) &&
                                                                    dataValidAteInterna.after(dataAtualInterna)) {

                                                                btxSt3Sp = btxSt3Aux;
                                                            }
                                                        }
                                                    }

                                                    double ZSDST_MIN = 0;
                                                    double ZSDST_MIN_BASE = 0;
                                                    if (btxSt3Sp != null) {
                                                        ZSDST_MIN = btxSt3Sp.getPrice() * quantidade;
                                                        double valorReduzido = ZSDST_MIN - (btxSt3Sp.getBasered1() * ZSDST_MIN / 100D);
                                                        ZSDST_MIN_BASE = valorReduzido - (btxSt3Sp.getBasered2() * valorReduzido / 100D);
                                                        valorPauta = ZSDST_MIN_BASE;
                                                    }

                                                    // If the markup base is below the minimum, the
                                                    // markup base is taxed at the own-ICMS rate.
                                                    // Otherwise the minimum base is taxed at the ST
                                                    // rate.
                                                    if (valorMva < ZSDST_MIN) {
                                                        valorImposto4 = (valorMva * icmsPropVal / 100D) - icmsProp;
                                                    } else {
                                                        valorImposto4 = (ZSDST_MIN_BASE * zicmParam / 100D) - icmsProp;
                                                    }
                                                }

                                            } else {
                                                // Group 32 looks for a group-36 markup row keyed by
                                                // value1 and value2 without the shift used above.
                                                // Other non-16 groups keep the markup result.
                                                if (btxGruop.getGruop().intValue() == 32) {

                                                    List<BtxSt3> b                  = calculosSTDAO.getBTXST3("BR", ufOrigem, ukunnr);
                                                    Iterator<BtxSt3> btxSt3Iterator = b.iterator();
                                                    BtxSt3 btxSt3Sp                 = null;
                                                    SimpleDateFormat formatter      = new SimpleDateFormat("yyyyMMdd");

                                                    while (btxSt3Sp == null && btxSt3Iterator.hasNext()) {
                                                        BtxSt3 btxSt3Aux        = btxSt3Iterator.next();
                                                        Date dataValidDeInterna = formatter.parse(btxSt3Aux.getValidfrom());
                                                        Date dataValidAteInterna = formatter.parse(btxSt3Aux.getValidto());
                                                        Date dataAtualInterna = new Date();

                                                        if (btxSt3Aux.getGruop() == 36) {
                                                            if ((value1 == null || value1.equals(btxSt3Aux.getValue1())) &&
                                                                    (value2 == null || value2.equals(btxSt3Aux.getValue2())) &&
                                                                    dataValidDeInterna.before(dataAtualInterna) &&
                                                                    dataValidAteInterna.after(dataAtualInterna)) {

                                                                btxSt3Sp = btxSt3Aux;
                                                            }
                                                        }
                                                    }

                                                    double ZSDST_MIN = 0;
                                                    if (btxSt3Sp != null) {

                                                        // Each reduction applies to the already reduced
                                                        // amount. For example, 100 at rate 40 gives 140; 10%
                                                        // gives 126; another 10% gives 113.40.
                                                        ZSDST_MIN = btxSt3Sp.getRate() * valorItem / 100D + valorItem;
                                                        ZSDST_MIN -= (btxSt3Sp.getBasered1() * ZSDST_MIN / 100D);
                                                        ZSDST_MIN -= (btxSt3Sp.getBasered2() * ZSDST_MIN / 100D);


                                                        if (ZSDST_MIN < valorPauta)
                                                            valorImposto4 = (ZSDST_MIN * zicmParam / 100D) - icmsProp;
                                                        else
                                                            valorImposto4 =  (valorPauta * zicmParam / 100D) - icmsProp;

                                                    } else {

                                                        // Without a markup row, the list value is taxed at
                                                        // the own-ICMS rate.
                                                        valorImposto4 =  (valorPauta * icmsPropVal / 100D) - icmsProp;
                                                    }
                                                }
                                            }

                                        } catch (Exception e) {
                                            Log.d("RCPD", "calcularImpostoST: " + e.getMessage());
                                        }
                                    }

                                    valorImposto = valorImposto4;

                                }
                            } else {
                                // Under surType 4, aux already is the tax amount, with no further
                                // subtraction.
                                valorImposto = aux;
                            }

                        } else{
                            // The larger of the rate amount and the pharmacy-price amount wins.
                            // For surType 1 and 2 the pharmacy price is 0, so the rate amount is
                            // used.
                            valorBase = aux * (aliquotaST / 100D);
                            valorImposto = precoFarmacia * quantidade * (reducaoIcms / 100D);

                            if (!(valorImposto > valorBase))
                                valorImposto = valorBase;
                        }

                        // Set only after a BtxSt3 row matched, so this group ends the scan.
                        bContinua    = false;
                    }
                }
            }
        }


        // The negative results of subtracting own ICMS become 0. Then the value is rounded to
        // cents; for example, 4.6789 becomes 4.68.
        if (valorImposto < 0) valorImposto = 0;
        valorImposto = Math.round(valorImposto * 100) / 100D;
        return valorImposto;
    }


    /**
     * Maps a group's field name to the item's key value for BtxSt3 matching. An unknown or null
     * field gives null, which matches any row. MATNR returns the last 18 characters of the padded
     * code, so "12345" padded with 18 zeros becomes 13 zeros followed by 12345. MTORG concatenates
     * with "", so a null statistical group becomes the text "null".
     */
    private static String getValue(String field, AreaVenda areaVenda, Cliente cliente,
                                   Produto produto, String matnr) {
        return "WERKS".equals(field) ? areaVenda.getCentro() :
                "BRSCH".equals(field) ? cliente.getTipo().getCodigo() :
                        "MATNR".equals(field) ? matnr.substring(matnr.length() - 18) :
                                "MATKL".equals(field) ? produto.getGrupo().getCodigo() :
                                        "MTORG".equals(field) ? ("" + produto.getGrupoEstatistico()).trim() :
                                                "EXTWG".equals(field) ? (produto.getGrupo().getCodigo() + produto.getGrupoEstatistico()).trim() :
                                                        null;
    }

    /**
     * Broader mapping used for BtxIC3 keys: it adds company code, client, city and NCM fields.
     * Organization and center codes are upper-cased. CITYC keeps the last 8 characters of city,
     * and MATNR pads with zeros and keeps the last 18. An unmatched field returns null, which acts
     * as a wildcard.
     */
    private static String getValueField(String field, Organizacao org, Centro centro,
                                        Cliente cliente, Produto produto, String mtorg,
                                        String kunnr, String city) {
        String value  = null;
        if ("BUKRS".equals(field)) {
            value = org.getOrganizacao().toUpperCase();
        } else if ("WERKS".equals(field)) {
            value = centro.getCodigo().toUpperCase();
        } else if ("KUNNR".equals(field)) {
            value = kunnr;
        } else if ("BRSCH".equals(field)) {
            value = cliente.getTipo().getCodigo();
        } else if ("CITYC".equals(field)) {
            value = city.substring(city.length() - 8);
        } else if ("MATNR".equals(field)) {
            String tmpMATNR = produto.getCodigo();

            tmpMATNR = "0000000000000000000000" + tmpMATNR;
            value = tmpMATNR.substring(tmpMATNR.length() - 18);
        } else if ("MATKL".equals(field)) {
            value = produto.getGrupo().getCodigo();
        } else if ("MTORG".equals(field)) {
            value = ("" + mtorg).trim();
        } else if ("NBM".equals(field)) {
            value = produto.getNcm();
        } else if ("EXTWG".equals(field)) {
            value = (produto.getGrupo().getCodigo() + mtorg).trim();
        }
        return value;
    }
    /**
     * Returns the larger of the computed tax and aux * 0.056. For example, aux 100.00 gives 5.60,
     * which replaces a computed 4.68 but not 6.00.
     */
    private static double getValorST(double valorImposto4, double aux) {


        double valTmp = aux * 0.056;
        if (valTmp > valorImposto4) {
            valorImposto4 = valTmp;
        }

        return valorImposto4;
    }

    /**
     * Returns (proportional ICMS rate, nominal rate) for the client, center and product, both 0
     * when nothing is found and never negative. The method expects codigo to resolve to a Cliente
     * with a municipio and the center to an Organizacao, since both are used without null checks.
     * For tipo "ICMS", statistical groups 3 and 8 are looked up as 5.
     */
    public static Pair<Double, Double> buscaICMS(String codigo, String centro, Produto produto, SQLiteDatabase db, String tipo) {
        Pair<Double, Double> dados = new Pair<Double, Double>(0D, 0D);
        dtAtual = DateFormatter.formatInverted(new Date());

        CentroDAO centroDAO             = new CentroDAO(db);
        OrganizacaoDAO organizacaoDAO   = new OrganizacaoDAO(db);
        ClienteDAO clienteDAO           = new ClienteDAO(db);
        CalculosSTDAO calculosSTDAO     = new CalculosSTDAO(db);

        Centro centroObj            = centroDAO.find(centro);
        Organizacao org             = organizacaoDAO.findByCentro(centro);
        Cliente cliente             = clienteDAO.find(codigo);

        String ukunnr           = cliente.getUf();
        if (cliente.getZonaFranca() != null && !cliente.getZonaFranca().trim().isEmpty()) {
            ukunnr = cliente.getZonaFranca();
        }
        String shipfromDefault  = org.getUf();

        // Stays true until some group yields a BtxIC3 match. While it is true, the group scan
        // continues and the BtxIC1 fallback runs afterwards.
        boolean aex = true;

        List<BtxGruop> btxGruops    = calculosSTDAO.getBtxGruops();
        Iterator<BtxGruop> iterator = btxGruops.iterator();
        BtxGruop btxGruop           = null;

        // Only groups flagged activic "X" are tried, in DAO order. The first group with a matching
        // row decides the result.
        while (iterator.hasNext() && aex) {
            btxGruop = iterator.next();
            boolean jb = "X".equals(btxGruop.getActivic());

            if (jb) {
                String mtorg = produto.getGrupoEstatistico();
                if (tipo.equals("ICMS") && (mtorg.equals("3") || mtorg.equals("8"))) {
                    mtorg = "5";
                }

                // Zero-padded municipio code; the CITYC mapping keeps its last 8 characters.
                String mapValue1 = "00000000" + cliente.getMunicipio().getCodigo();
                String value1 = RegrasSubstituicaoTributaria.getValueField(btxGruop.getField(), org, centroObj, cliente, produto, mtorg, cliente.getCodigo(), mapValue1);
                String mapValue2 = "0000000000 " + cliente.getCodigo();
                // For the second field, the KUNNR key is the space-prefixed padded code, and CITYC
                // gets the zero-padded municipio code.
                String value3 = RegrasSubstituicaoTributaria.getValueField(btxGruop.getField2(), org, centroObj, cliente, produto, mtorg, mapValue2, mapValue1);
                // The third field gets the plain client code as its KUNNR value, like the first
                // field.
                String value5 = RegrasSubstituicaoTributaria.getValueField(btxGruop.getField3(), org, centroObj, cliente, produto, mtorg, cliente.getCodigo(), mapValue1);


                // Rows are already selected by group, but each is checked again on origin,
                // destination, non-null keys and inclusive validity against dtAtual. The first
                // match is kept.
                List<BtxIC3> btxIC3s = calculosSTDAO.getBTXIC3("BR", shipfromDefault, ukunnr, btxGruop.getGruop());
                BtxIC3 btxIC3 = null;
                if (btxIC3s != null && !btxIC3s.isEmpty()) {
                    Iterator<BtxIC3> btxIC3Iterator = btxIC3s.iterator();
                    while (btxIC3 == null && btxIC3Iterator.hasNext()) {
                        BtxIC3 btxIC3Aux = btxIC3Iterator.next();
                        if (btxIC3Aux.getShipfrom().equals(shipfromDefault) &&
                                btxIC3Aux.getShipto().equals(ukunnr) &&
                                btxIC3Aux.getGruop() == btxGruop.getGruop().intValue() &&
                                (value1 == null || value1.equals(btxIC3Aux.getValue1())) &&
                                (value3 == null || value3.equals(btxIC3Aux.getValue2())) &&
                                (value5 == null || value5.equals(btxIC3Aux.getValue3())) &&
                                btxIC3Aux.getValidfrom().compareTo(dtAtual) <= 0 &&
                                btxIC3Aux.getValidto().compareTo(dtAtual) >= 0) {
                            btxIC3 = btxIC3Aux;
                        }
                    }
                }

                if (btxIC3 != null) {
                    // For example, rate 18 on base 60 gives a proportional rate of 10.8. The right
                    // side keeps 18.
                    double icmsProp = btxIC3.getRate() * btxIC3.getBase() / 100D;
                    dados.setLeft(icmsProp);
                    dados.setRight(btxIC3.getRate());
                    aex = false;
                }

            }
        }
        // Fallback: the first BtxIC1 row valid for dtAtual supplies the same rate for both sides.
        // The loop exits after one element.
        if (aex) {
            List<BtxIC1> btxIC1s = calculosSTDAO.getBTXIC1("BR", shipfromDefault, ukunnr, dtAtual);
            if (btxIC1s != null && !btxIC1s.isEmpty()) {
                Iterator<BtxIC1> btxIC1Iterator = btxIC1s.iterator();
                while (btxIC1Iterator.hasNext()) {
                    BtxIC1 btxIC1 = btxIC1Iterator.next();
                    dados.setLeft(btxIC1.getRate());
                    dados.setRight(btxIC1.getRate());
                    break;
                }
            }
        }

        // Negative or zero rates from either source are returned as 0.
        if (dados.getLeft() <= 0) {
            dados.setLeft(0d);
        }

        if (dados.getRight() <= 0) {
            dados.setRight(0d);
        }


        return dados;
    }
}
