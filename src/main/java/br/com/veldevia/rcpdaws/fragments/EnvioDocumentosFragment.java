/*
 * Fragment showing the document gallery built by GaleriaDocumentos.CarregaGaleria. onCreateView
 * stores the view, context and activity in static fields and loads the gallery; atualizaTela
 * reloads it later from those fields.
 */
package br.com.veldevia.rcpdaws.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.fragment.app.Fragment;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.GaleriaDocumentos;

public class EnvioDocumentosFragment extends Fragment {
    /**
     * Static, so every instance shares the last values set by onCreateView.
     */
    private static View view;
    private static Context context;
    private static Activity activity;
    private static TableLayout tbGaleria;

    public EnvioDocumentosFragment(){
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // inflate the layout for this fragment
        view = inflater.inflate(R.layout.activity_image_upload, container, false);
        this.context = getContext();
        this.activity = getActivity();

        this.atualizaTela();

        return view;
    }

    /**
     * Must run after onCreateView has filled the static fields; each call replaces tbGaleria with
     * a freshly built table.
     */
    public void atualizaTela(){
        tbGaleria = GaleriaDocumentos.CarregaGaleria(context, view, activity);
    }

}
