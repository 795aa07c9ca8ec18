/*
 * Fragment that, when its view is created, reads client rule records from the SQLiteDatabase held
 * by the application object and shows them in a ListView. The DAO is built on that shared
 * database, queried once per onCreateView, and its result feeds AlcadasClienteListAdapter.
 */
package br.com.veldevia.rcpdaws.fragments;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;
import br.com.veldevia.rcpdaws.android.adapters.AlcadasClienteListAdapter;
import br.com.veldevia.rcpdaws.android.modelo.RegraAlcadaCliente;
import br.com.veldevia.rcpdaws.bd.AlcadaLiberacaoClienteDAO;

import java.util.List;

public class ComissaoClienteFragment extends Fragment {

    private AlcadaLiberacaoClienteDAO dao;
    private SQLiteDatabase banco;
    private View view;
    private ListView lvAlcada;
    private List<RegraAlcadaCliente> regras;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.comissao_cliente, container, false);
        // The hosting activity's Application must be an AplicacaoRCPD, or this cast throws
        // ClassCastException.
        banco = ((AplicacaoRCPD)getActivity().getApplication()).getBanco();
        dao = new AlcadaLiberacaoClienteDAO(banco);
        regras = dao.getRegrasAlcadasCliente();

        lvAlcada = (ListView) view.findViewById(R.id.lvAlcadaClientes);

        // An empty result leaves the ListView without an adapter, so the screen shows an empty
        // list.
        if(regras.size() > 0){
            lvAlcada.setAdapter(new AlcadasClienteListAdapter(getContext(), regras));
        }

        return view;
    }

}
