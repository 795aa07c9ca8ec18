/*
 * Lets the user attach files to one document type of a customer registration and save them as
 * AtuDocumentoCliente rows through AtualizacaoClienteDAO. The user picks a type in spinnerDocs,
 * adds camera photos or picker files, and sets an expiry date before saving. Attachments live in
 * the shared Globals.docListUri map (file name to Uri): onActivityResult and createFileFolder fill
 * it, carregaGaleria draws it as a three-per-row thumbnail grid, and SaveDocTask turns it into
 * rows and then clears it. A type must be chosen first, because it sets selectedDoc, nomeDocumento
 * and the Globals.fileDocumentos folder that capture, copy and save all use. When
 * Globals.customerDocumentsCorrecao holds pending correction documents, the spinner is locked to
 * the head of that list and each save moves on to the next one, after which dialogSalvar and
 * dialogEnviar decide whether to add more or leave.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import br.com.veldevia.rcpd.controle.AtuDocumentoCliente;
import br.com.veldevia.rcpd.controle.DocumentoAtualizar;
import br.com.veldevia.rcpd.model.CustomerRequestDocuments;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.modelo.DocAnexar;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.bd.DocumentoDAO;
import br.com.veldevia.rcpdaws.bd.local.AtualizacaoClienteDAO;
import br.com.veldevia.rcpdaws.services.SyncBroadcastReceiver;
import br.com.veldevia.sincronizacao.GaleriaUI;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AtualizaDocumentosActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, GaleriaUI {

    private MaterialSpinner spinnerDocs;
    private ImageView ivDocumento;
    private ImageView btFoto;
    private LinearLayout btArquivo;
    private LinearLayout layoutGaleria;
    private TextView tvSelectedFile;
    public TableLayout tbGaleria;
    private Button btDtVencto;
    private LinearLayout layoutButtons;
    /**
     * Expiry date as produced by DateFormatter.invertedDate from the date button text; set in
     * validaDtVencimento and copied into every row SaveDocTask builds.
     */
    private String dtVencto;
    /**
     * Null whenever no progress dialog exists; showProgressDialog creates one only when null and
     * dismissProgressDialog sets it back to null, so the next save can show a new one.
     */
    private ProgressDialog prgDlg;
    private boolean salvo;
    private Button btCancel;
    private Button btSave;
    /**
     * An empty string means the last save succeeded; SaveDocTask empties it in onPreExecute and
     * puts a message in it on failure, which dismissProgressDialog then shows.
     */
    private String erroSave;

    private List<String> listaCodDocumento;
    /**
     * Type chosen in the spinner, or null before any choice; the photo and file buttons refuse to
     * start while it is null, and SaveDocTask copies its code into every row.
     */
    private DocumentoAtualizar selectedDoc;
    /**
     * Stored attachments of the current registration, loaded by carregaDocumentosEdicao;
     * removeListaAnexados and retornaIdListaAnexados search it, so it has to be loaded before
     * either of them runs.
     */
    private List<AtuDocumentoCliente> listDocs;
    /**
     * Static, so the last chosen date outlives this activity instance and is preset in the picker
     * the next time the screen opens; onCreate creates it only while it is still null.
     */
    private static Calendar selectedDate;
    /**
     * Description of the selected type with every '*' removed; it goes into the storage folder
     * path, the camera file name and the name check in createFileFolder.
     */
    private String nomeDocumento;

    DocumentoDAO docDAO;
    AtualizacaoClienteDAO acDAO;
    /**
     * Types offered in the spinner, in adapter order; verificaPosicao counts positions over this
     * same list.
     */
    public List<DocumentoAtualizar> listaDocsCliente;
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int PICKFILE_RESULT_CODE = 2;
    private static final int PICK_PDF_FILE = 3;
    private String nomeArq;
    /**
     * Head of Globals.customerDocumentsCorrecao while corrections are pending; SaveDocTask moves
     * it to the next entry after each successful insert.
     */
    public CustomerRequestDocuments docCorrecao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_docs);
        getSupportActionBar().hide();
        TextView tvTitle = (TextView) findViewById(R.id.tvAppHeader);
        tvTitle.setText(getTitle());
        Globals.novoDoc = true;
        layoutButtons = (LinearLayout) findViewById(R.id.layoutButtonsDoc);
        layoutButtons.setVisibility(View.VISIBLE);
        btCancel = (Button) findViewById(R.id.btCancel);
        btSave = (Button) findViewById(R.id.btSave);
        btDtVencto = (Button) findViewById(R.id.btVenctoDoc);
        spinnerDocs = (MaterialSpinner)findViewById(R.id.spDocumentos);
        btFoto = (ImageView) findViewById(R.id.btTakePhoto);
        btArquivo = (LinearLayout) findViewById(R.id.btOpenFile);
        layoutGaleria = (LinearLayout) findViewById(R.id.layoutGaleria);
        tvSelectedFile = (TextView) findViewById(R.id.tvFileName);
        tvSelectedFile.setVisibility(View.GONE);
        tbGaleria = (TableLayout) findViewById(R.id.tbGaleria);
        btSave.setEnabled(true);
        btCancel.setText("Cancelar");

        if (selectedDate == null) {
            selectedDate = Calendar.getInstance();
        }

        // Both DAOs work on database handles kept in Globals, shared with the rest of the app.
        docDAO = new DocumentoDAO(Globals.bancoAux);
        acDAO = new AtualizacaoClienteDAO(Globals.bancoLocalAux);

        List<String> listaDescDocumentos = new ArrayList<>();
        listaCodDocumento = new ArrayList<>();
        listaDocsCliente = new ArrayList<>();
        // The spinner shows the descriptions of these records; getSelectedDoc maps a chosen
        // description back to its record.
        listaDocsCliente = acDAO.getDocumentos();

        if (listaDocsCliente != null && listaDocsCliente.size() > 0) {
            for (DocumentoAtualizar doc : listaDocsCliente) {
                listaDescDocumentos.add(doc.getDescDoc());
            }
            ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaDescDocumentos);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            spinnerDocs.setAdapter(arrayAdapter);
        } else {
            // With no records the spinner gets no adapter at all and only an error is logged.
            Log.e("RCPD", "ERRO: AtualizaDocumentosDialog: NÃO FOI ENCONTRADO DOCUMENTOS");
        }

        spinnerDocs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tbGaleria.removeAllViews();
                tvSelectedFile.setText("");
                // A negative position is skipped, leaving selectedDoc, nomeDocumento and the
                // folder as they were.
                if (position >= 0) {
                    String selectedItem = parent.getItemAtPosition(position).toString();
                    selectedDoc = getSelectedDoc(selectedItem);
                    nomeDocumento = parent.getItemAtPosition(position).toString();
                    // The raw text, asterisks included, is what the lookup above matches on; only
                    // the copy in nomeDocumento drops them, since it becomes part of file and
                    // folder names.
                    nomeDocumento = nomeDocumento.replace("*", "");
                    String path = "";
                    // From Android 11 files go under the app-specific external directories,
                    // preferring the second entry of getExternalFilesDirs (a secondary storage
                    // volume) when it exists, else the primary one; older versions use the root of
                    // shared external storage.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        File[] filesAtu = ContextCompat.getExternalFilesDirs(((AplicacaoRCPD) getApplication()).getBaseContext(), null);
                        if (filesAtu.length > 1) {
                            path = filesAtu[1].getPath() + "/VeldeVia/RCPD/Documentos";
                        } else {
                            path = filesAtu[0].getPath() + "/VeldeVia/RCPD/Documentos";
                        }
                    } else {
                        path = Environment.getExternalStorageDirectory() + "/VeldeVia/RCPD/Documentos";
                    }

                    // The per-type folder joins that base path, the selected customer's trade name
                    // and the trimmed type description.
                    Globals.fileDocumentos = new File(path + Globals.clienteSelecionado.getNomeFantasia() + "/" + nomeDocumento.trim());

                    // In edit mode the stored attachments of this type are loaded into the grid;
                    // otherwise any folder left by an earlier attempt is deleted with its contents
                    // and created again empty.
                    if (Globals.alteraDocumento) {
                        carregaDocumentosEdicao();
                    } else {
                        if (Globals.fileDocumentos.exists()) {
                            AndroidUtils.deleteDir(Globals.fileDocumentos);
                        }
                        Globals.fileDocumentos.mkdirs();
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btFoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both capture buttons need a chosen type; above API 19 the error appears on the
                // spinner itself, at 19 and below as a toast.
                if(selectedDoc == null) {
                    if (Build.VERSION.SDK_INT > 19) {
                        spinnerDocs.setError(getString(R.string.errorSpinnerDocs));
                        spinnerDocs.requestFocus();
                    } else {
                        Toast.makeText(AtualizaDocumentosActivity.this, getString(R.string.errorSpinnerDocs), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dispatchTakePictureIntent(AtualizaDocumentosActivity.this);
                }
            }
        });

        btArquivo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(selectedDoc == null) {
                    if (Build.VERSION.SDK_INT > 19) {
                        spinnerDocs.setError(getString(R.string.errorSpinnerDocs));
                        spinnerDocs.requestFocus();
                    } else {
                        Toast.makeText(AtualizaDocumentosActivity.this, getString(R.string.errorSpinnerDocs), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);

                    String[] mimeTypes = {
                            "application/msword",
                            "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .docx
                            "text/plain",
                            "application/pdf",
                            "image/*"};
                    // From KitKat the picker gets a wildcard type plus the list in
                    // EXTRA_MIME_TYPES; earlier versions get one type string with the entries
                    // joined by '|' and the trailing bar cut off.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        intent.setType("*/*");
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                    } else {
                        String mimeTypesStr = "";
                        // The bound 5 is the length of mimeTypes and has to match it if the list
                        // changes.
                        for (int c = 0; c < 5; c++) {
                            mimeTypesStr += mimeTypes[c] + "|";
                        }
                        intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
                    }
                    // The result returns to onActivityResult under PICK_PDF_FILE whatever kind of
                    // file was chosen.
                    startActivityForResult(Intent.createChooser(intent, "ChooseFile"), PICK_PDF_FILE);
                }
            }
        });
        btDtVencto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeDate();
            }
        });

        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAtuDoc();
            }
        });

        // The first pending correction document becomes docCorrecao.
        if(Globals.customerDocumentsCorrecao != null) {
            if(Globals.customerDocumentsCorrecao.size() > 0) {
                docCorrecao = Globals.customerDocumentsCorrecao.get(0);
            }
        }
        // In correction mode the spinner is set to that document's position and locked, so
        // attachments can only go to the requested type; verificaPosicao itself sets selectedDoc
        // and nomeDocumento.
        if(Globals.idCustomerResquestCorrecao != null) {
            if(Globals.customerDocumentsCorrecao.size() > 0) {
                Integer posicao = verificaPosicao(docCorrecao.getDocNumber());
                if (posicao != null) {
                    spinnerDocs.setSelection(posicao);
                    spinnerDocs.setEnabled(false);
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Ignora o botão voltar
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Skipping super for the back key keeps the default back handling from running, so the
            // screen is left through cancelAtuDoc or the finish() calls in dialogEnviar.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Loads the stored attachments of the current registration, found by CNPJ and registration id,
     * and keeps those whose code matches selectedDoc, which must already be set. The map is keyed
     * by file name, so two stored rows with the same name leave a single entry. proximoDoc becomes
     * the entry count, and novoDoc turns false when anything was found, which makes SaveDocTask
     * look up stored ids instead of only taking new ones.
     */
    public void carregaDocumentosEdicao() {
        listDocs = acDAO.getAtuDocumento(Globals.novoCadCliente.getCnpjCliente(), String.valueOf(Globals.novoCadCliente.getId()));
        Globals.docListUri.clear();
        for (AtuDocumentoCliente docs : listDocs) {
            if (selectedDoc.getCodDoc().equals(docs.getCodDocCliente())) {
                Globals.docListUri.put(docs.getNomeArquivo(), Uri.fromFile(new File(docs.getCaminhoArquivo())));
            }
        }
        if (Globals.docListUri.size() > 0) {
            Globals.proximoDoc = Globals.docListUri.size();
            carregaGaleria();
            Globals.novoDoc = false;
        } else {
            Globals.novoDoc = true;
        }
    }

    /**
     * Rebuilds the grid from Globals.docListUri. Images are decoded from their Uri, Word and PDF
     * files get a fixed icon, and any other type gets no bitmap, so it is neither shown nor listed
     * in tvSelectedFile, which saveAtuDoc checks. With an empty map the grid is cleared and the
     * file list hidden.
     */
    public void carregaGaleria() {
        int cont = 0;
        String docs = "";
        if (Globals.docListUri.size() > 0) {
            tbGaleria.removeAllViews();
            TableRow tableRow = new TableRow(this);
            tableRow.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            tableRow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tvSelectedFile.setVisibility(View.VISIBLE);
            for (String nomeArquivo : Globals.docListUri.keySet()) {
                Uri caminho = Globals.docListUri.get(nomeArquivo);
                // The checks below compare short extension-like values plus one full Word MIME
                // string, so they must match what AndroidUtils.getContentType returns.
                String contentType = AndroidUtils.getContentType(this, caminho);
                Bitmap bitmap = null;
                if (contentType.equals("jpg") ||
                        contentType.equals("jpeg") ||
                        contentType.equals("png") ||
                        contentType.equals("tiff")) {
                    try {
                        // ImageDecoder is used from Android 11 and the MediaStore call before it;
                        // a decoding IOException leaves bitmap null and that file is skipped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(this.getContentResolver(), caminho));
                        } else {
                            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), caminho);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (contentType.equals("docx") ||
                            contentType.equals("msword") ||
                            contentType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_word)).getBitmap();
                    }
                    if (contentType.equals("pdf")) {
                        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_pdf)).getBitmap();
                    }
                }

                // cont counts thumbnails placed so far; at each multiple of three the current row
                // goes into the table and a fresh one starts. With four images: at cont 0 an empty
                // row is added, images one to three fill the next row, at cont 3 that row is added
                // and image four starts another, which the addView after the loop adds.
                if (cont % 3 == 0) {
                    tbGaleria.addView(tableRow, new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT));
                    tableRow = new TableRow(this);
                    tableRow.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
                    tableRow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                }
                if (bitmap != null) {
                    final View view = this.getLayoutInflater().inflate(R.layout.image_view, null);
                    ImageView imageView = view.findViewById(R.id.ivFoto);
                    LinearLayout layoutProgress = view.findViewById(R.id.layoutProgress);
                    ImageButton btExcluiImagem = view.findViewById(R.id.btExcluiImagem);
                    // Thumbnails are scaled to a fixed 200 by 200 pixels, so the aspect ratio is
                    // not kept.
                    imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 200, 200, false));
                    // The delete button drops the entry from the map, in edit mode also deletes
                    // the stored row and its file through removeListaAnexados, and then redraws
                    // from the smaller map.
                    btExcluiImagem.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Globals.docListUri.remove(nomeArquivo);
                            if (Globals.alteraDocumento) {
                                removeListaAnexados(caminho.getPath(), nomeArquivo);
                            }
                            carregaGaleria();
                        }
                    });
                    tableRow.addView(view);
                    cont++;
                    // Only files that got a thumbnail are listed, one name per line.
                    docs += nomeArquivo + "\n";
                }
            }
            tbGaleria.addView(tableRow, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
            tvSelectedFile.setText(docs);
        } else {
            tbGaleria.removeAllViews();
            tvSelectedFile.setText("");
            tvSelectedFile.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes the first attachment in listDocs matching both path and name, removing its database
     * row and then its file; with no match nothing happens.
     */
    public void removeListaAnexados(String caminho, String nomeArquivo) {
        for (AtuDocumentoCliente doc : listDocs) {
            if (doc.getCaminhoArquivo().equals(caminho) &&
                    doc.getNomeArquivo().equals(nomeArquivo)) {
                acDAO.deleteAtuDocumento(doc);
                AndroidUtils.deleteDir(new File(caminho));
                break;
            }
        }
    }

    /**
     * Returns the stored id of the attachment with this path and name, or else the value of
     * acDAO.retornaIdDoc(); SaveDocTask calls it only when novoDoc is false.
     */
    public int retornaIdListaAnexados(String caminho, String nomeArquivo) {
        for (AtuDocumentoCliente doc : listDocs) {
            if (doc.getCaminhoArquivo().equals(caminho) &&
                    doc.getNomeArquivo().equals(nomeArquivo)) {
                return doc.getIdAtuDoc();
            }
        }
        return acDAO.retornaIdDoc();
    }

    /**
     * The picker opens on selectedDate; Calendar months are zero-based, which is what
     * DatePickerDialog takes.
     */
    public void changeDate() {
        DatePickerDialog datepickerdialog = new DatePickerDialog(this, this, selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        datepickerdialog.show();
    }

    @Override
    public void onDateSet(DatePicker datepicker, int year, int month, int dayOfMonth) {
        // The time fields are zeroed so validaDtVencimento compares whole dates only.
        selectedDate.set(Calendar.YEAR, year);
        selectedDate.set(Calendar.MONTH, month);
        selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        selectedDate.set(Calendar.HOUR_OF_DAY, 0);
        selectedDate.set(Calendar.MINUTE, 0);
        selectedDate.set(Calendar.SECOND, 0);
        selectedDate.set(Calendar.MILLISECOND, 0);

        // This button text is what validaDtVencimento later reads and converts into dtVencto.
        btDtVencto.setText(AndroidUtils.convertDatetoString(selectedDate.getTime()));
    }

    /**
     * The literal placeholder text means no date was picked. Otherwise dtVencto is taken from the
     * button text and selectedDate must be strictly after today's midnight: Calendar.compareTo
     * gives 1 only for a later instant, so today yields 0 and is refused while tomorrow yields 1
     * and passes.
     */
    public boolean validaDtVencimento() {
        if (!btDtVencto.getText().toString().equals("________/_______/_______")) {
            Calendar hoje = Calendar.getInstance();
            hoje.set(Calendar.HOUR_OF_DAY, 0);
            hoje.set(Calendar.MINUTE, 0);
            hoje.set(Calendar.SECOND, 0);
            hoje.set(Calendar.MILLISECOND, 0);
            dtVencto = DateFormatter.invertedDate(btDtVencto.getText().toString());

            if (selectedDate.compareTo(hoje) == 1) {
                return true;
            } else {
                Globals.mensagemErro("Atenção!", "A data de vencimento deve ser maior do que a data atual.", this);
                return false;
            }
        } else {
            Globals.mensagemErro("Atenção!", "A data de vencimento deve ser minformada.", this);
            return false;
        }
    }

    /**
     * Requests permissions, then launches the camera only when some activity can handle the
     * capture intent. The target file is named from the customer code and the type; if creating it
     * throws, nothing is launched. Above API 19 the file is shared through FileProvider with the
     * authority string below, which must match the app's provider declaration; older versions pass
     * a plain file Uri. Exceptions while launching are swallowed.
     */
    private void dispatchTakePictureIntent(Context context) {
        Globals.requestPermissions(this, context);

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = AndroidUtils.createImageFile(Globals.clienteSelecionado.getCodigo(), nomeDocumento.trim());
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                try {
                    Uri photoURI = null;
                    if (Build.VERSION.SDK_INT > 19) {
                        photoURI = FileProvider.getUriForFile(this, "br.com.veldevia.rcpdaws.fileprovider", photoFile);
                    } else {
                        photoURI = Uri.fromFile(photoFile);
                    }
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }catch (Exception e) {
                }
            }
        }
    }

    /**
     * Cancelled or failed results are ignored. For the file picker, the Uri, its path and the
     * display name read through OpenableColumns go into Globals; docAnexado and docMover both hold
     * that display name, which createFileFolder uses as the destination file name.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PICK_PDF_FILE) {
            Uri urif = null;
            if (data != null) {
                urif = data.getData();
            }
            Globals.caminhoDoc = urif.getPath();
            Globals.caminhoDocUri = urif;
            Cursor returnCursor = this.getContentResolver().query(urif, null, null, null, null);
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            returnCursor.moveToFirst();
            Globals.docAnexado = returnCursor.getString(nameIndex);
            Globals.docMover = returnCursor.getString(nameIndex);
        }
        // Foto não gerada: descarta o anexo
        if (requestCode != PICK_PDF_FILE && !verificaFotoTirada()) {
            // verificaFotoTirada decodes whatever Globals.caminhoDocUri holds at this point; when
            // that fails for a camera result, clearing docAnexado skips the redraw below.
            Globals.docAnexado = null;
        }
        // Only the picker path copies the file into the type folder; both paths then increase
        // proximoDoc and redraw from Globals.docListUri.
        if (Globals.docAnexado != null) {
            if (requestCode == PICK_PDF_FILE) {
                createFileFolder();
            }
            Globals.proximoDoc += 1;
            carregaGaleria();
        }
    }

    /**
     * True when Globals.caminhoDocUri decodes to a bitmap; an IOException counts as no photo.
     * ImageDecoder is used above Android 9, MediaStore otherwise.
     */
    public boolean verificaFotoTirada() {
        Bitmap bitmap = null;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(this.getContentResolver(), Globals.caminhoDocUri));
            } else {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Globals.caminhoDocUri);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Returns the first record whose description equals the argument after trimming the argument
     * only, or null when none matches.
     */
    public DocumentoAtualizar getSelectedDoc(String documento) {
        for (DocumentoAtualizar doc : listaDocsCliente) {
            if (doc.getDescDoc().equals(documento.trim())) {
                return doc;
            }
        }
        return null;
    }

    /**
     * While the cancel button still reads "Cancelar" nothing was saved on this screen, so the
     * registration in Globals.novoCadCliente is deleted before closing; after a save
     * dismissProgressDialog relabels it "Fechar" and closing keeps the data.
     */
    public void cancelAtuDoc(View v) {
        if (btCancel.getText().toString().equals("Cancelar")) {
            acDAO.deleteCadCliente(Globals.novoCadCliente);
        }
        finish();
    }

    /**
     * Checks run in order: date, then a non-empty map, then a non-empty file list. carregaGaleria
     * fills the list only for files that got a thumbnail, so a map holding only unshown types is
     * refused. With no attachments at all, the path in Globals.caminhoDoc is deleted as well.
     */
    public void saveAtuDoc() {
        salvo = false;
        if (validaDtVencimento()) {
            if (Globals.docListUri.size() > 0) {
                if(!tvSelectedFile.getText().toString().equals("")) {
                    new SaveDocTask(AtualizaDocumentosActivity.this).execute();
                } else {
                    Globals.mensagemErro("Atenção!", "Ocorreram problema na gravação da imagem/documento, anexe novamente o arquivo", this);
                }
            } else {
                erroSave = getString(R.string.errorSelectedDocs);
                Globals.mensagemErro("Atenção!", erroSave, this);
                AndroidUtils.deleteDir(new File(Globals.caminhoDoc));
            }
        }
    }

    /**
     * Copies the picked file into the type folder. The display name without its last extension,
     * upper-cased and trimmed, must differ from the type name: for a type "CONTRATO", a file
     * "contrato.pdf" becomes "CONTRATO" and is refused with a message.
     */
    public void createFileFolder() {
        nomeArq = Globals.docMover.lastIndexOf('.') >= 0 ? Globals.docMover.substring(0, Globals.docMover.lastIndexOf('.')) : Globals.docMover;
        nomeArq = nomeArq.toUpperCase().trim();
        if (!nomeArq.equals(nomeDocumento.toUpperCase().trim())) {
            // Only the last path segment of docMover is kept as the destination name.
            File arqDestino = new File(Globals.fileDocumentos.getAbsolutePath(), new File(Globals.docMover).getName());
            File fileOriginal = new File(Globals.caminhoDoc);
            long fileSize = fileOriginal.getTotalSpace();
            Globals.fileSize = fileSize;
            Globals.docContentType = AndroidUtils.getContentType(this, Globals.caminhoDoc);

            try {
                // Comparing the canonical parent with the canonical type folder rejects any name
                // that would land elsewhere, such as one containing "..", by throwing into the
                // catch, which only logs.
                File pastaDestino = arqDestino.getCanonicalFile().getParentFile();
                if (pastaDestino == null || !pastaDestino.equals(Globals.fileDocumentos.getCanonicalFile())) {
                    throw new IOException("Nome de arquivo inválido: " + Globals.docMover);
                }
                AndroidUtils.copyDirectory(this, Globals.caminhoDocUri, arqDestino);
                // After the copy the entry points at the local file and is keyed by its name; this
                // local nomeArq hides the field of the same name. The DocAnexar added to
                // Globals.listaDocsAnexar has zero ids and status "P".
                Globals.caminhoDocUri = Uri.fromFile(arqDestino);
                String nomeArq = arqDestino.getName();
                Globals.docListUri.put(nomeArq, Globals.caminhoDocUri);
                DocAnexar docAnexar = new DocAnexar(0, 0, Globals.caminhoDocUri, Globals.docMover, "P");
                Globals.listaDocsAnexar.add(docAnexar);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("RCPD", "Erro ao mover aquivo " + Globals.caminhoDoc + ": " + e.getMessage());
            }

        } else {
            Globals.mensagemErro("Atenção!", "Nome do arquivo não deve ser igual ao tipo de documento! Verifique.", AtualizaDocumentosActivity.this);
        }
    }
    /**
     * Indeterminate and not cancelable while SaveDocTask runs; a call while one already exists
     * does nothing.
     */
    public void showProgressDialog() {
        if (prgDlg == null) {
            prgDlg = new ProgressDialog(AtualizaDocumentosActivity.this);
            prgDlg.setCancelable(false);
            prgDlg.setIndeterminate(true);
            prgDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            prgDlg.setTitle("Aguarde!");
            prgDlg.setMessage("Compactando e salvando documentos...");
            prgDlg.show();
        }
    }

    /**
     * Besides closing the dialog it clears the file list, shows erroSave if set, restores the date
     * placeholder so the next save needs a new date pick, and relabels cancel as "Fechar" so
     * cancelAtuDoc keeps the data. erroSave must be non-null here; SaveDocTask sets it in
     * onPreExecute.
     */
    public void dismissProgressDialog() {
        if (prgDlg != null && prgDlg.isShowing()) {
            prgDlg.dismiss();
            tvSelectedFile.setText("");
            prgDlg = null;
        }
        if (!erroSave.equals("")) {
            Globals.mensagemErro("Atenção!", erroSave, this);
        }
        btDtVencto.setText("________/_______/_______");
        btCancel.setText("Fechar");
    }

    /**
     * Callback from GaleriaUI; it only removes the grid views, leaving Globals.docListUri and
     * tvSelectedFile as they are.
     */
    @Override
    public void atualizaGaleria() {
        atuGaleira();
    }

    public void atuGaleira() {
        tbGaleria.removeAllViews();
    }

    /**
     * Shown after every save. The positive button moves to the next pending correction document,
     * found by verificaPosicao, and keeps the spinner locked; outside correction mode it resets
     * the spinner to its first position, unlocks it, clears the grid and sets selectedDoc to null.
     * The negative button opens dialogEnviar.
     */
    public void dialogSalvar() {

        final AlertDialog dialogSalvar = new AlertDialog.Builder(this).create();
        final View viewDialogSalvar = LayoutInflater.from(this).inflate(R.layout.dialog_mensagem_default, null);

        dialogSalvar.setCancelable(false);
        final ImageView ivIcone = (ImageView) viewDialogSalvar.findViewById(R.id.ivIconeApp);
        TextView tvHeader = (TextView) viewDialogSalvar.findViewById(R.id.tvAppHeader);
        Button btOk = (Button) viewDialogSalvar.findViewById(R.id.btPositivo);
        Button btCancel = (Button) viewDialogSalvar.findViewById(R.id.btNegativo);
        TextView tvMensagem = (TextView) viewDialogSalvar.findViewById(R.id.tvMensagem);
        tvHeader.setText(getString(R.string.atencao));
        ivIcone.setImageResource(R.drawable.ic_question_b);
        // The question differs only in correction mode.
        if (Globals.idCustomerResquestCorrecao != null && Globals.customerDocumentsCorrecao.size() > 0) {
            tvMensagem.setText(getString(R.string.addDocPend));
        } else {
            tvMensagem.setText(getString(R.string.addDocumento));
        }
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Globals.idCustomerResquestCorrecao != null && Globals.customerDocumentsCorrecao.size() > 0) {
                    Integer posicao = verificaPosicao(docCorrecao.getDocNumber());
                    if (posicao != null) {
                        spinnerDocs.setSelection(posicao);
                        spinnerDocs.setEnabled(false);
                    }
                } else {
                    spinnerDocs.setSelection(0);
                    spinnerDocs.setEnabled(true);
                    tbGaleria.removeAllViews();
                    selectedDoc = null;
                }
                dialogSalvar.dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEnviar();
                dialogSalvar.dismiss();
            }
        });

        dialogSalvar.setView(viewDialogSalvar);
        dialogSalvar.show();
    }

    /**
     * Both buttons close the screen. The positive one clears Globals.envioDocsFragment and
     * registers a SyncBroadcastReceiver for connectivity changes before finishing; the negative
     * one disables the save button first.
     */
    public void dialogEnviar() {

        final AlertDialog dialogEnvio = new AlertDialog.Builder(this).create();
        final View viewenvioDoc = LayoutInflater.from(this).inflate(R.layout.dialog_envio_documentos, null);

        dialogEnvio.setCancelable(false);

        final ImageView ivIcone = (ImageView) viewenvioDoc.findViewById(R.id.ivIconeApp);
        TextView tvHeader = (TextView) viewenvioDoc.findViewById(R.id.tvAppHeader);
        tvHeader.setText("ATENÇÃO");
        ivIcone.setImageResource(R.drawable.ic_question_b);
        Button btOk = (Button) viewenvioDoc.findViewById(R.id.btPositivo);
        Button btCancel = (Button) viewenvioDoc.findViewById(R.id.btNegativo);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Globals.envioDocsFragment = null;
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                SyncBroadcastReceiver broadcastReceiver = new SyncBroadcastReceiver();
                registerReceiver(broadcastReceiver, intentFilter);
                dialogEnvio.dismiss();
                finish();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btSave.setEnabled(false); //Inabilita o botão salvar
                dialogEnvio.dismiss();
                finish();
            }
        });

        dialogEnvio.setView(viewenvioDoc);
        dialogEnvio.show();
    }

    /**
     * Returns the list index of the first record with this code plus one, e.g. a match at index 2
     * gives 3, the value handed to spinnerDocs.setSelection; null when no code matches. It also
     * sets selectedDoc and nomeDocumento as a side effect.
     */
    public Integer verificaPosicao(String codDoc) {
        int cont = 0;
        for (DocumentoAtualizar doc : listaDocsCliente) {
            if (doc.getCodDoc().equals(codDoc)) {
                selectedDoc = getSelectedDoc(doc.getDescDoc());
                nomeDocumento = doc.getDescDoc();
                nomeDocumento = nomeDocumento.replace("*", "");
                return cont + 1;
            }
            cont++;
        }
        return null;
    }

    /**
     * Saves the attachments of the selected type off the UI thread: onPreExecute clears erroSave
     * and shows the progress dialog, doInBackground writes the rows, and onPostExecute redraws,
     * reports and asks about the next document.
     */
    class SaveDocTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog prgDlg;
        final Context context;

        public SaveDocTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Start Show ProgressBar
            erroSave = "";
            showProgressDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (Globals.docListUri.size() > 0) {
                try {
                        List<AtuDocumentoCliente> atuDocumentos = new ArrayList<>();
                        try {
                            // One id is read up front and counted up locally for new rows: if
                            // retornaIdDoc returns 10, three new files get 10, 11 and 12. When
                            // novoDoc is false the id comes from retornaIdListaAnexados and is
                            // used as is whenever it is positive.
                            int IdAmanha = acDAO.retornaIdDoc();
                            for (String nomeArquivo : Globals.docListUri.keySet()) {
                                Uri imgUri = Globals.docListUri.get(nomeArquivo);
                                int id = 0;
                                if (!Globals.novoDoc) {
                                    id = retornaIdListaAnexados(imgUri.getPath(), nomeArquivo);
                                }
                                AtuDocumentoCliente atuDocumentoCliente = new AtuDocumentoCliente();
                                // Every row carries the customer CNPJ, the type code, the expiry
                                // date, the current user, the file name and path, the registration
                                // id and status "P".
                                atuDocumentoCliente.setCnpjCliente(Globals.clienteSelecionado.getCnpj());
                                atuDocumentoCliente.setCodDocCliente(selectedDoc.getCodDoc());
                                if (id > 0) {
                                    atuDocumentoCliente.setIdAtuDoc(id);
                                } else {
                                    atuDocumentoCliente.setIdAtuDoc(IdAmanha);
                                    IdAmanha += 1;
                                }
                                atuDocumentoCliente.setDataVencimentoDoc(dtVencto);
                                atuDocumentoCliente.setCodParceiro(Globals.usuario);
                                atuDocumentoCliente.setNomeArquivo(nomeArquivo);
                                atuDocumentoCliente.setCaminhoArquivo(imgUri.getPath());
                                atuDocumentoCliente.setCodCadastroCliente(Globals.novoCadCliente.getId());
                                atuDocumentoCliente.setStatus("P");
                                // In correction mode each row also carries the id of the
                                // correction document it answers.
                                if(Globals.idCustomerResquestCorrecao != null) {
                                    if(Globals.customerDocumentsCorrecao.size() > 0) {
                                        atuDocumentoCliente.setIdCustomerDocument(docCorrecao.getId());
                                    }
                                }

                                DocAnexar docAnexar = new DocAnexar(atuDocumentoCliente.getIdAtuDoc(), atuDocumentoCliente.getCodCadastroCliente(), imgUri, nomeArquivo, "P");
                                atuDocumentos.add(atuDocumentoCliente);
                            }
                            // All rows go to the DAO in one call after the loop, so an exception
                            // inside the loop writes none of them.
                            acDAO.insertAtuDocument(atuDocumentos);

                            // After the insert the handled correction document is removed and the
                            // next one, if any, becomes docCorrecao.
                            if(!Globals.customerDocumentsCorrecao.isEmpty()) {
                                Globals.customerDocumentsCorrecao.remove(0);
                                if(!Globals.customerDocumentsCorrecao.isEmpty()) {
                                    docCorrecao = Globals.customerDocumentsCorrecao.get(0);
                                }
                            }
                            // Shared attachment state is cleared only after the insert, so a
                            // failure leaves the attachments in place for another try.
                            Globals.docAnexado = "";
                            Globals.docListUri.clear();
                            Globals.listaDocsAnexar.clear();

                        } catch (Exception e) {
                            // Any failure is logged and turned into the same user message in
                            // erroSave, shown later by dismissProgressDialog.
                            Log.e("RCPD", "ERRO: saveAtuDoc: " + e.getMessage());
                            erroSave = "Ocorreram problemas para salvar o arquivo, solicite suporte técnico";
                        }


                } catch (Exception e) {
                    // Reached only if something escapes the inner catch; it sets the same message.
                    Log.e("RCPD", "ERRO: saveAtuDoc: " + e.getMessage());
                    erroSave = "Ocorreram problemas para salvar o arquivo, solicite suporte técnico";
                }
            } else {
                erroSave = getString(R.string.errorSelectedDocs);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // After a successful save the map is empty, so this hides the file list; after a
                // failure it redraws the remaining attachments.
                carregaGaleria();
                // The success toast appears only when erroSave stayed empty.
                if (erroSave.equals("")) {
                    Toast.makeText(context, getString(R.string.saveAtuCliente), Toast.LENGTH_LONG).show();
                }
                // The error message, if any, comes from this call, and dialogSalvar is shown after
                // it whether the save worked or not.
                dismissProgressDialog();
                dialogSalvar();
            } catch (Exception e) {
                Log.e("RCPD", "ERRO: saveAtuDoc: " + e.getMessage());
            }
        }
    }

}
