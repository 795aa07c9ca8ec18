/*
 * Fragment that, when its view is created, loads every customer-network rule through
 * AlcadaLiberacaoRedeClienteDAO.findAll on the application's shared SQLiteDatabase and shows them
 * with AlcadasRedeClienteListAdapter. The records are read once per onCreateView, with no
 * filtering.
 */
package br.com.veldevia.rcpdaws.fragments;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.com.veldevia.rcpd.model.AlcadaLiberacaoRedeCliente;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;
import br.com.veldevia.rcpdaws.android.adapters.AlcadasRedeClienteListAdapter;
import br.com.veldevia.rcpdaws.bd.AlcadaLiberacaoRedeClienteDAO;

import java.util.List;

public class ComissaoRedeClienteFragment extends Fragment {

    private AlcadaLiberacaoRedeClienteDAO dao;
    private SQLiteDatabase banco;
    private View view;
    private ListView lvAlcada;
    private List<AlcadaLiberacaoRedeCliente> regras;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.comissao_rede_cliente, container, false);
        // The hosting activity's Application must be an AplicacaoRCPD, or this cast throws
        // ClassCastException.
        banco = ((AplicacaoRCPD)getActivity().getApplication()).getBanco();
        dao = new AlcadaLiberacaoRedeClienteDAO(banco);
        regras = dao.findAll();

        lvAlcada = (ListView) view.findViewById(R.id.lvAlcadaRedeCliente);

        // An empty result attaches no adapter, leaving the list blank.
        if(regras.size() > 0){
            lvAlcada.setAdapter(new AlcadasRedeClienteListAdapter(getContext(), regras));
        }

        return view;
    }

}
