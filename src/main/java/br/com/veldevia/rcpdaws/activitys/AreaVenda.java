/*
 * Lets the user pick one of the current client's sales areas and hands its code back to the
 * calling screen as the result code. Areas are read by the client's CNPJ and listed only when ST
 * tax types exist for them. When the client is flagged for triangular operation and the area's
 * centre has a triangular entry, a second row for the same area is added, carrying that centre's
 * deposit. A single click fills four labels and highlights the row; selecionar or a long click
 * then closes the screen with the chosen area.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.rcpd.model.CanalDistribuicao;
import br.com.veldevia.rcpd.model.Centro;
import br.com.veldevia.rcpd.model.CentroTriangular;
import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpd.model.Organizacao;
import br.com.veldevia.rcpd.model.Setor;
import br.com.veldevia.rcpd.model.TipoST;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.bd.AreaVendaDAO;
import br.com.veldevia.rcpdaws.bd.CentroDAO;
import br.com.veldevia.rcpdaws.bd.OrganizacaoDAO;
import br.com.veldevia.rcpdaws.bd.RegraSTDAO;
import br.com.veldevia.rcpdaws.bd.local.CentroTriangularDAO;

import java.util.ArrayList;
import java.util.List;

public class AreaVenda extends AppCompatActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Must be set by the caller before this screen starts, since onCreate reads it straight away.
     */
    static Cliente cliente;

    private SQLiteDatabase banco;

    private CentroTriangularDAO centroTriangularDAO;

    private CentroDAO cenDao;

    private OrganizacaoDAO orgDao;

    private RegraSTDAO stDao;

    private AreaVendaDAO avDao;

    /**
     * Text colour of the previously highlighted row, put back when another row is chosen.
     */
    private int fgAnt;

    /**
     * Row view currently highlighted, or null before the first click.
     */
    private View viewAnt = null;

    ListView lista;

    /**
     * areas and itensLista grow together, so position i in the list refers to areas entry i, and
     * onItemClick relies on this.
     */
    ArrayList areas;

    ArrayList itensLista;

    TextView lbOrganizacao, lbCentro, lbSetor, lbCanal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.areavenda);
        banco = ((AplicacaoRCPD) getApplication()).getBanco();
        avDao = new AreaVendaDAO(banco);
        stDao = new RegraSTDAO(banco);
        cenDao = new CentroDAO(banco);
        orgDao = new OrganizacaoDAO(banco);
        centroTriangularDAO = new CentroTriangularDAO(banco);
        lista = (ListView) findViewById(R.id.areavenda_tabareas);
        ArrayList<br.com.veldevia.rcpd.model.AreaVenda> cin = avDao.getAreasVendaCliente(cliente
                .getCnpj());

        areas = new ArrayList();
        lbCentro = (TextView) findViewById(R.id.areavenda_centro);
        lbOrganizacao = (TextView) findViewById(R.id.areavenda_organ);
        lbCanal = (TextView) findViewById(R.id.areavenda_canal);
        lbSetor = (TextView) findViewById(R.id.areavenda_setor);
        LineFormatter line = new LineFormatter();
        itensLista = new ArrayList();
        if (cin != null && cin.size() > 0) {
            for (br.com.veldevia.rcpd.model.AreaVenda a : cin) {
                // A failure for one area is swallowed, which drops only the rows not yet added for
                // that area.
                try {
                    // The plain row is offered only if the ST rule table yields at least one tax
                    // type for the client's state, type and substitution flag at this centre.
                    List<TipoST> tl = stDao.getTiposST(cliente.getUf(),
                            cliente.getTipo(), a.getCentro(), ' ',
                            cliente.getXsubt());
                    if (tl != null && tl.size() > 0) {
                        // Each of the four codes is right-aligned in a field six characters wide,
                        // and getLineAndClear empties the formatter for the next row.
                        line.addField(a.getOrganizacao(), 6, LineFormatter.RIGHT_ALIGNMENT);
                        line.addField(a.getCentro().toUpperCase(), 6, LineFormatter.RIGHT_ALIGNMENT);
                        line.addField(a.getCanal(), 6, LineFormatter.RIGHT_ALIGNMENT);
                        line.addField(a.getSetor(), 6, LineFormatter.RIGHT_ALIGNMENT);
                        itensLista.add(line.getLineAndClear());
                        areas.add(a);
                    }
                    CentroTriangular ct = centroTriangularDAO.find(a.getCentro());
                    // The triangular row needs the client flag "1" and a triangular entry with a
                    // centre for this area's centre; it is added even when the ST check above
                    // skipped the plain row.
                    if (cliente.getStTriangular() != null && cliente.getStTriangular().equals("1") && ct != null && ct.getCentro() != null) {
                        br.com.veldevia.rcpd.model.AreaVenda b = new br.com.veldevia.rcpd.model.AreaVenda();
                        b.setCanal(a.getCanal());
                        b.setCentro(a.getCentro());
                        b.setCnpj(a.getCnpj());
                        b.setCodigo(a.getCodigo());
                        b.setGrupoCliente(a.getGrupoCliente());
                        b.setOrganizacao(a.getOrganizacao());
                        b.setSetor(a.getSetor());
                        b.setTabelaPreco(a.getTabelaPreco());
                        // This is the only field that differs from the source area; selecionar
                        // copies it into Globals.depositoOperadorLogistico.
                        b.setDepositoOperadorLogistico(ct.getDeposito());
                        line.addField(b.getOrganizacao(), 6, LineFormatter.RIGHT_ALIGNMENT);
                        line.addField(b.getCentro().toUpperCase(), 6, LineFormatter.RIGHT_ALIGNMENT);
                        line.addField(b.getCanal(), 6, LineFormatter.RIGHT_ALIGNMENT);
                        line.addField(b.getSetor(), 6, LineFormatter.RIGHT_ALIGNMENT);
                        line.addField("Operação Logistica", 20, LineFormatter.RIGHT_ALIGNMENT);
                        itensLista.add(line.getLineAndClear());
                        areas.add(b);
                    }
                } catch (Throwable t) {
                }

            }
        }
        // With no rows the screen closes without setting a result.
        if (itensLista.isEmpty()) {
            Toast.makeText(
                    getApplicationContext(),
                    "Não há áreas de venda disponíveis para este cliente.",
                    Toast.LENGTH_LONG).show();
            finish();
        } else {
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.list_item_medium, itensLista);
            lista.setAdapter(adapter);
            lista.setOnItemClickListener(this);
            lista.setOnItemLongClickListener(this);
        }
    }

    br.com.veldevia.rcpd.model.AreaVenda areaSelecionada = null;

    /**
     * Does nothing until a row has been clicked; after that it hands back the area's codigo as the
     * result code.
     */
    public void selecionar(View b) {
        if (areaSelecionada != null) {
            Globals.depositoOperadorLogistico = areaSelecionada.getDepositoOperadorLogistico();
            setResult(areaSelecionada.getCodigo(), getIntent());
            finish();
        }

    }

    public void cancelar(View b) {
        // Returns -1 as the result code instead of an area code.
        setResult(-1, getIntent());
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
        // Fills the labels from the centre, organisation, channel and sector lookups, leaving a
        // label empty when its lookup finds nothing.
        if (pos >= 0 && areas != null && pos < areas.size()) {
            br.com.veldevia.rcpd.model.AreaVenda a = (br.com.veldevia.rcpd.model.AreaVenda) areas
                    .get(pos);
            Centro c = cenDao.find(a.getCentro());
            Organizacao o = orgDao.findByCentro(a.getCentro());
            CanalDistribuicao c1 = orgDao.findCanal(a.getCanal());
            Setor s = orgDao.findSetor(a.getSetor());
            lbOrganizacao.setText(o==null?"":o.getRazaoSocial().trim());
            lbCentro.setText(c==null?"":c.getDescricao().trim());
            lbSetor.setText(s==null?"":s.getDescricao().trim());
            lbCanal.setText(c1==null?"":c1.getDescricao().trim());
            areaSelecionada = a;
            // The previous row gets back a transparent background and its saved text colour before
            // the new row is highlighted in grey with black text.
            if (viewAnt != null) {
                try {
                    viewAnt.setBackgroundColor(0x00000000);
                } catch (Throwable t) {
                }
                ((TextView) viewAnt).setTextColor(fgAnt);
            }
            fgAnt = ((TextView) arg1).getTextColors().getDefaultColor();
            arg1.setBackgroundColor(0xFFCCCCCC);
            ((TextView) arg1).setTextColor(0xFF000000);
            viewAnt = arg1;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView arg0, View v, int pos, long id) {
        // Selects the row and returns at once. Like selecionar, it sets
        // Globals.depositoOperadorLogistico.
        if (pos >= 0 && areas != null && pos < areas.size()) {
            onItemClick(arg0, v, pos, id);
            areaSelecionada = (br.com.veldevia.rcpd.model.AreaVenda) areas
                    .get(pos);
            Globals.depositoOperadorLogistico = areaSelecionada.getDepositoOperadorLogistico();
            setResult(areaSelecionada.getCodigo(), getIntent());
            finish();
        }
        // Returning true marks the long click as handled, so it is not also treated as a normal
        // click.
        return true;
    }
}
