/*
 * Builds the commission screen: four tabbed rule fragments and a list of approval thresholds that
 * are valid on the current date. The database handle comes from the application object and goes
 * into AlcadasDAO. The rows are sorted in place by initial variation, highest first, before they
 * reach AlcadasListAdapter. Two header labels get an underline on their trailing " SALDO" text.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import br.com.veldevia.rcpd.model.AlcadaLiberacao;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.adapters.AlcadasListAdapter;
import br.com.veldevia.rcpdaws.bd.AlcadasDAO;
import br.com.veldevia.rcpdaws.fragments.ComissaoClienteFragment;
import br.com.veldevia.rcpdaws.fragments.ComissaoOplogisticoFragment;
import br.com.veldevia.rcpdaws.fragments.ComissaoProdutoFragment;
import br.com.veldevia.rcpdaws.fragments.ComissaoRedeClienteFragment;
import br.com.veldevia.rcpdaws.fragments.TabComissaoAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class PercentualComissaoActivity extends AppCompatActivity {

    private ListView lvAlcadas;
    private SQLiteDatabase banco;
    private List<AlcadaLiberacao> listaAlcadas;
    private AlcadasDAO alDao;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabComissaoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_percentual_comissao);
        getSupportActionBar().hide();
        TextView tvHeader = (TextView) findViewById(R.id.tvAppHeader);
        tvHeader.setText(getTitle());

        // The shared connection belongs to the application object; this activity only wraps it in
        // a DAO.
        banco     = ((AplicacaoRCPD)getApplication()).getBanco();
        alDao     = new AlcadasDAO(banco);

        lvAlcadas = (ListView) findViewById(R.id.lvAlcada);

        // Initializing Tab Layout and View Page
        this.loadTabs();


        listaAlcadas = new ArrayList<>();
        // Passing new Date() makes the DAO select thresholds for the current moment.
        listaAlcadas = alDao.getAlcadas(new Date());


        TextView t2 = ((TextView) findViewById(R.id.textView2));
        SpannableString spanString = new SpannableString("% Var. Inicial do SALDO");
        // Index 17 of "% Var. Inicial do SALDO" is the space before "SALDO", so the underline
        // covers " SALDO" through the end of the string.
        spanString.setSpan(new UnderlineSpan(), 17, spanString.length(), 0);
        t2.setText(spanString);

        TextView t3 = ((TextView) findViewById(R.id.textView3));
        SpannableString spanString1 = new SpannableString("% Var. Final do SALDO");
        // In "% Var. Final do SALDO" the same space sits at index 15, so this also underlines "
        // SALDO".
        spanString1.setSpan(new UnderlineSpan(), 15, spanString1.length(), 0);
        t3.setText(spanString1);

        // With an empty result no adapter is set and the list stays blank.
        if (listaAlcadas.size() > 0)
        {
            lvAlcadas.setAdapter(new AlcadasListAdapter(this, this.getListaOrdenada(listaAlcadas), false));
        }
    }

    /**
     * Sorts the given list in place and returns the same instance, so the caller's list is
     * reordered too.
     */
    private List<AlcadaLiberacao> getListaOrdenada(List<AlcadaLiberacao> mLista)
    {
        // Sort the list by initial variation in descending order
        Collections.sort(mLista, new Comparator<AlcadaLiberacao>() {
            @Override
            public int compare(AlcadaLiberacao o1, AlcadaLiberacao o2) {
                // Arguments are swapped for descending order: initial variations 5.0, 10.0 and 2.5
                // come out as 10.0, 5.0 and 2.5.
                return Double.compare(o2.getVarInicial(), o1.getVarInicial());
            }
        });

        return mLista;
    }

    private void loadTabs()
    {
        tabLayout = (TabLayout) findViewById(R.id.comissao_tabs);
        viewPager = (ViewPager) findViewById(R.id.vpComissao);
        // Tab order follows the order of the addFragment calls below, and each call's second
        // argument becomes that tab's title.
        adapter   = new TabComissaoAdapter(getSupportFragmentManager());
        // Adding Fragments
        adapter.addFragment(new ComissaoProdutoFragment(), "Regras por Produto");
        adapter.addFragment(new ComissaoClienteFragment(), "Regras por Cliente");
        adapter.addFragment(new ComissaoOplogisticoFragment(), "Regras por OP. Logístico");
        adapter.addFragment(new ComissaoRedeClienteFragment(), "Regras por Redes");
        // Adding Adapter to ViewPager
        viewPager.setAdapter(adapter);
        // Must come after setAdapter, since the tabs are built from the adapter's pages and
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }

}
