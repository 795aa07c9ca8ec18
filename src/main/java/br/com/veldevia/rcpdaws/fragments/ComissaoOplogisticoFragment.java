/*
 * Fragment that, when its view is created, loads the logistics-operator rule records through
 * AlcadaLiberacaoOplogisticoDAO on the application's shared SQLiteDatabase and lists them with
 * AlcadasOplogisticoListAdapter. The query runs again on every onCreateView, so a recreated view
 * shows current data.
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
import br.com.veldevia.rcpdaws.android.adapters.AlcadasOplogisticoListAdapter;
import br.com.veldevia.rcpdaws.android.modelo.RegraAlcadaOplogistico;
import br.com.veldevia.rcpdaws.bd.AlcadaLiberacaoOplogisticoDAO;

import java.util.List;

public class ComissaoOplogisticoFragment extends Fragment {

    private AlcadaLiberacaoOplogisticoDAO dao;
    private SQLiteDatabase banco;
    private View view;
    private ListView lvAlcada;
    private List<RegraAlcadaOplogistico> regras;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.comissao_oplogistico, container, false);
        // The hosting activity's Application must be an AplicacaoRCPD, or this cast throws
        // ClassCastException.
        banco = ((AplicacaoRCPD)getActivity().getApplication()).getBanco();
        dao = new AlcadaLiberacaoOplogisticoDAO(banco);
        regras = dao.getRegrasAlcadasOplogistico();

        lvAlcada = (ListView) view.findViewById(R.id.lvAlcadaOplogistico);

        // With no rules no adapter is attached, so the ListView stays blank.
        if(regras.size() > 0){
            lvAlcada.setAdapter(new AlcadasOplogisticoListAdapter(getContext(), regras));
        }

        return  view;
    }

}
