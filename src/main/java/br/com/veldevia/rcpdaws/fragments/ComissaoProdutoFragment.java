/*
 * Fragment that lists product rule records valid for the current date, keeping only those whose
 * product code still exists in the local product table. onCreateView queries AlcadasDAO with
 * today's date, passes the result through getAlcadasProdutos, and hands the filtered list and the
 * shared database to AlcadasProdutosListAdapter.
 */
package br.com.veldevia.rcpdaws.fragments;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.com.veldevia.rcpd.model.AlcadaLiberacaoProduto;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;
import br.com.veldevia.rcpdaws.android.adapters.AlcadasProdutosListAdapter;
import br.com.veldevia.rcpdaws.bd.AlcadasDAO;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ComissaoProdutoFragment extends Fragment {

    private AlcadasDAO alDao;
    private ListView lvAlcadasProdutos;
    private List<AlcadaLiberacaoProduto> listaAlcadaProdutos;
    private View view;
    private SQLiteDatabase banco;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the layout for this fragment
        view = inflater.inflate(R.layout.comissao_produto, container, false);
        //get the database open
        banco = ((AplicacaoRCPD)getActivity().getApplication()).getBanco();

        alDao = new AlcadasDAO(banco);
        lvAlcadasProdutos = (ListView) view.findViewById(R.id.lvAlcadaProdutos);
        listaAlcadaProdutos = new ArrayList<>();
        // The DAO receives the moment the view is created as the reference date.
        listaAlcadaProdutos = getAlcadasProdutos(alDao.getAlcadaProdutos(new Date()));
        if(listaAlcadaProdutos.size() > 0){
            // The adapter also receives the database, unlike the other rule screens; an empty
            // filtered list leaves the ListView without an adapter.
            lvAlcadasProdutos.setAdapter(new AlcadasProdutosListAdapter(getContext(), listaAlcadaProdutos, banco));
        }

        return view;
    }

    /**
     * Metodo que recupera somente os produtos validos
     */
    public List<AlcadaLiberacaoProduto> getAlcadasProdutos(List<AlcadaLiberacaoProduto> alcadas){
        List<AlcadaLiberacaoProduto> alcadasValidas = new ArrayList<>();
            for(AlcadaLiberacaoProduto produto : alcadas){
                if(new ProdutoDAO(banco).find(produto.getCodProduto()) != null){
                    alcadasValidas.add(produto);
                }
            }

        return alcadasValidas;
    }

}
