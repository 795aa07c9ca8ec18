/*
 * Rebuilds the tbGaleria table inside a given view from the local database. For each registration
 * update returned by AtualizacaoClienteDAO.getAtuCadCliente, it adds a black header row with code
 * and razão social. It then adds one row per attached document, showing its file name and send
 * status. For updates of type ALTERACAOC, it adds one more row with the status of the registration
 * itself. Status letters map to colour and text the same way for documents and registrations.
 */
package br.com.veldevia.rcpdaws.android.utils;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.veldevia.rcpd.controle.AtuCadastroCliente;
import br.com.veldevia.rcpd.controle.AtuDocumentoCliente;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.AplicacaoRCPD;
import br.com.veldevia.rcpdaws.bd.local.AtualizacaoClienteDAO;

import java.util.ArrayList;
import java.util.List;

public class GaleriaDocumentos {


    /**
     * Returns the same TableLayout it filled. view must contain R.id.tbGaleria, and the database
     * comes from the AplicacaoRCPD application object.
     */
    public static TableLayout CarregaGaleria(Context context, View view, Activity activity) {

        SQLiteDatabase bd     = ((AplicacaoRCPD) context.getApplicationContext()).getBancoLocal();
        TableLayout galeria   = (TableLayout) view.findViewById(R.id.tbGaleria);

        // Clearing first makes repeated calls replace the list rather than append to it.
        galeria.removeAllViews();

        AtualizacaoClienteDAO atuClienteDAO = new AtualizacaoClienteDAO(bd);
        List<AtuCadastroCliente> listaCli = new ArrayList<AtuCadastroCliente>();
        listaCli = atuClienteDAO.getAtuCadCliente();

        TableRow rowGaleria = new TableRow(context);

        for (AtuCadastroCliente atuCadCliente : listaCli) {
            List<AtuDocumentoCliente> listaDocumento = new ArrayList();

            // Documents are looked up by both the update's id and the client's CNPJ.
            listaDocumento = atuClienteDAO.getDocsAnexar(atuCadCliente.getId(),atuCadCliente.getCnpjCliente());


            rowGaleria = new TableRow(context);
            rowGaleria.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            TextView cliente = new TextView(context);
            cliente.setText(atuCadCliente.getCodCliente() + " - " + atuCadCliente.getRazaoSocial());
            // paramsrow is the row's own LayoutParams object, reused for the header TextView
            // rather than copied.
            TableRow.LayoutParams paramsrow = (TableRow.LayoutParams) rowGaleria.getLayoutParams();

            // With documents the header spans three columns; with none it keeps the default span
            // of one.
            if(listaDocumento.size() > 0){
                paramsrow.span = 3;
            }

            cliente.setTextColor(context.getResources().getColor(R.color.branco));
            cliente.setLayoutParams(paramsrow);
            cliente.setTypeface(null, Typeface.BOLD);
            rowGaleria.addView(cliente);
            rowGaleria.setBackgroundColor(context.getResources().getColor(R.color.preto));

            galeria.addView(rowGaleria, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));



            // Each document gets its own single-cell row below the client header.
            for (AtuDocumentoCliente atuDocumentoCliente : listaDocumento) {
                    //Inclui o texto de informação ('Nome do arquivo e Status')
                    rowGaleria = new TableRow(context);
                    rowGaleria.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    TextView nomeArquivo = new TextView(context);

                    // P shows the plain name in black, E adds ENVIANDO in blue, T adds OK in
                    // green, and F adds a retry prompt in dark red. Any other letter leaves the
                    // TextView empty but still adds the row, and a null status throws.
                    if(atuDocumentoCliente.getStatus().equals("P")){
                        nomeArquivo.setText(atuDocumentoCliente.getNomeArquivo());
                        nomeArquivo.setTextColor(context.getResources().getColor(R.color.preto));
                    }
                    else if(atuDocumentoCliente.getStatus().equals("E")){
                        nomeArquivo.setText(atuDocumentoCliente.getNomeArquivo() + "\n" + ".............ENVIANDO");
                        nomeArquivo.setTextColor(context.getResources().getColor(R.color.blue));
                    }
                    else if(atuDocumentoCliente.getStatus().equals("T")){
                        nomeArquivo.setText(atuDocumentoCliente.getNomeArquivo() + "\n" + ".............OK");
                        nomeArquivo.setTextColor(context.getResources().getColor(R.color.green));
                    }
                    else if(atuDocumentoCliente.getStatus().equals("F")){
                        nomeArquivo.setText(atuDocumentoCliente.getNomeArquivo() + "\n" + ".............ERRO AO ENVIAR, PRESSIONE PARA ENVIAR NOVAMENTE");
                        nomeArquivo.setTextColor(context.getResources().getColor(R.color.dark_red));
                    }


                    // The row's params get a 20-pixel bottom margin that spaces the entries apart;
                    // LayoutParams margins are in pixels.
                    TableRow.LayoutParams params = (TableRow.LayoutParams) rowGaleria.getLayoutParams();
                    params.bottomMargin = 20;
                    nomeArquivo.setLayoutParams(params);
                    nomeArquivo.setTypeface(null, Typeface.BOLD);
                    rowGaleria.addView(nomeArquivo);
                    galeria.addView(rowGaleria, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            }

            // Only ALTERACAOC updates get a row for the registration's own send status; other
            // types show just the header and documents.
            if(atuCadCliente.getTipo().equals("ALTERACAOC")){
                rowGaleria = new TableRow(context);
                rowGaleria.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                TextView informAlteracao = new TextView(context);

                // Same letter mapping as for documents, except that P shows a pending-send message
                // instead of a file name.
                if(atuCadCliente.getStatusEnvio().equals("P")){
                    informAlteracao.setText("ENVIO DO CADASTRO PENDENTE.");
                    informAlteracao.setTextColor(context.getResources().getColor(R.color.preto));
                }
                else if(atuCadCliente.getStatusEnvio().equals("E")){
                    informAlteracao.setText("ATUALIZAÇÃO DO CADASTRO:\n" + ".............ENVIANDO");
                    informAlteracao.setTextColor(context.getResources().getColor(R.color.blue));
                }
                else if(atuCadCliente.getStatusEnvio().equals("T")){
                    informAlteracao.setText("ATUALIZAÇÃO DO CADASTRO:\n" + ".............OK");
                    informAlteracao.setTextColor(context.getResources().getColor(R.color.green));
                }
                else if(atuCadCliente.getStatusEnvio().equals("F")){
                    informAlteracao.setText("ATUALIZAÇÃO DO CADASTRO:\n" + ".............ERRO AO ENVIAR, PRESSIONE PARA ENVIAR NOVAMENTE");
                    informAlteracao.setTextColor(context.getResources().getColor(R.color.dark_red));
                }



                TableRow.LayoutParams p = (TableRow.LayoutParams) rowGaleria.getLayoutParams();
                p.bottomMargin = 20;
                informAlteracao.setLayoutParams(p);
                informAlteracao.setTypeface(null, Typeface.BOLD);
                rowGaleria.addView(informAlteracao);
                galeria.addView(rowGaleria, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            }


        }

        // The returned table is the one already inside view, so callers need not add it again.
        return galeria;
    }//Fim Método

}
