/*
 * Mirrors server images into a local folder. It fetches the image list and picks the folder by
 * Android version. It then deletes local files that no server name starts with. Finally it
 * downloads each image whose server timestamp is newer than the local file's modification time,
 * reporting progress through showMessage. The Updater is kept in a field because the same instance
 * also fetches the binary data.
 */
package br.com.veldevia.sincronizacao;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import br.com.veldevia.rcpd.model.DadoImagem;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ImagesUpdater extends BDUpdater {
    private final Context context;
    /**
     * Minute precision in a fixed-width digit pattern, so formatted times compare correctly as
     * plain strings.
     */
    private static SimpleDateFormat dhArquivo = new SimpleDateFormat("yyyyMMddHHmm");
    Updater<DadoImagem> updt;

    public ImagesUpdater(Context context, UpdaterUI ui) {
        super(ui);
        this.context = context;
    }

    @Override
    public void run() {
        try {
            updateImagens();
        } catch (Throwable e) {
            errorMessage = e.getMessage();
        } finally {
            running = false;
        }

    }

    public void updateImagens() throws Exception {
        updt = new Updater<DadoImagem>();
        List<DadoImagem> imagens = updt.getEntities("/ws/listaImgs", DadoImagem[].class);
        File pasta;
        String str_pasta;
        // From API 30 the app-specific external directories are used. When more than one exists,
        // the second, a secondary volume, is preferred over the primary one.
        if( Build.VERSION.SDK_INT >= 30 /*Android 11 */) {
            final File [] files = ContextCompat.getExternalFilesDirs(context,null);
            str_pasta = files.length > 1 ? files[1].getPath() + "/VeldeVia/RCPD/ImagensRCPD" : files[0].getPath() +"/VeldeVia/RCPD/ImagensRCPD";

        }
        else{
            str_pasta = Environment.getExternalStorageDirectory() + "/VeldeVia/RCPD/ImagensRCPD";
        }

        pasta = new File(str_pasta);
        if (!pasta.exists()) pasta.mkdirs();
        // The folder is created before this check, so it exists even when the server lists no
        // images.
        if (imagens == null || imagens.isEmpty()){
            showMessage("Não foram encontradas imagens.\n");
            return;
        }
        if (!pasta.exists()) pasta.mkdirs();
        // Remove local files that no longer match any image on the server
        File[] arquivos = pasta.listFiles();
        if (arquivos != null && arquivos.length > 0) {
            for (File arquivo : arquivos) {
                String nome = arquivo.getName();
                // The name is cut at its last dot and the file survives if any server name starts
                // with that base. For example, photo.jpg is kept while photo_v2.png is listed,
                // because photo_v2.png starts with photo.
                String baseNome = nome.substring(0, nome.lastIndexOf("."));
                boolean apagar = true;
                for (int i = 0; apagar && i < imagens.size(); i++) {
                    DadoImagem imagem = imagens.get(i);
                    if (imagem.getNomeArquivo().startsWith(baseNome)) apagar = false;
                }
                if (apagar) arquivo.delete();
            }
        }
        int total = 0;
        for (DadoImagem imagem : imagens) {
            String nome = imagem.getNomeArquivo();
            String data = imagem.getDataHora();
            File arquivo = new File(str_pasta + "/" + nome);
            // A missing file gets twelve zeros, which sort below any twelve-digit stamp, so it is
            // always fetched. The comparison is lexicographic and orders times correctly only when
            // getDataHora uses the same fixed-width form.
            String dataArquivo = arquivo.exists()
                    ? dhArquivo.format(new Date(arquivo.lastModified()))
                    : "000000000000";
            if (data.compareTo(dataArquivo) > 0) {
                showMessage("Buscando arquivo " + nome + "...\n");
                byte[] binario = updt.getBinaryData("/ws/imagem?nome="
                        + imagem.getNomeArquivo());
                // A null or empty reply leaves any existing file untouched and is not counted.
                if (binario != null && binario.length > 0) {
                    // Writing sets the file's modification time to now, and the next run compares
                    // that time against the server stamp.
                    FileOutputStream fos = new FileOutputStream(arquivo);
                    fos.write(binario);
                    fos.flush();
                    fos.close();
                    total++;
                }
            }
            System.gc();
        }
        if (total == 0) showMessage("Nenhuma nova imagem encontrada.\n");
        else showMessage(String.valueOf(total) + " imagens atualizadas.\n");

    }
}
