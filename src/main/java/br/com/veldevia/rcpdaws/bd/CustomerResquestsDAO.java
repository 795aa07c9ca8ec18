/*
 * Keeps copies of customer registration requests and their attached documents in the database held
 * as banco, and reads them back as model objects. The two write methods replace each row by
 * deleting it by id and inserting it again, one transaction per item. The request writer also
 * deletes rows with the same cpfcnpj from atuCadastroCliente in bdLocal. The read methods query
 * with the column arrays campos and camposDocs, whose order fixes the cursor indices used to fill
 * each object. Failures are printed or logged and not rethrown, so callers get empty lists,
 * partial lists or null instead of exceptions.
 */
package br.com.veldevia.rcpdaws.bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.veldevia.rcpd.model.CustomerRequestDocuments;
import br.com.veldevia.rcpd.model.CustomerRequests;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.android.utils.Globals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The tables customerrequests and customerrequestdocuments in banco, and atuCadastroCliente in
 * bdLocal, must already exist with the columns named in the statements and arrays below.
 */
public class CustomerResquestsDAO extends BasicDAO {

    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

    private static List<CustomerRequests> listaCustomersResquests = null;

    private static List<CustomerRequestDocuments> listaCustomerRequestDocuments = null;

    // tabela customerrequests
    private static String[] campos = {"idCustomerRequests", "requestedAt",
            "analyzedAt", "checkedAt", "status", "customerType", "name",
            "fantasyName", "cpfcnpj", "stateRegistration", "cep", "address",
            "complement", "numberAddress", "neighborhood", "city", "state",
            "telefone", "email", "responsable", "vendorCode", "managerCode",
            "company", "channel", "industrySector", "cfop", "searchTerm",
            "fiscalGroup", "sapcode", "rejectMotive", "rejectObservation",
            "typeRequests", "requestById", "analyzedById"};

    // tabela customerrequestdocuments
    private static String[] camposDocs = {"idCustomerDocs", "docNumber", "validate", "docIdentify", "rejectMotive",
            "rejectObservation", "docFileName", "docContentType", "docFileSize", "customerRequestId"};

    /**
     * banco takes every request and document read and write, while bdLocal is used only for the
     * deletion from atuCadastroCliente.
     */
    SQLiteDatabase banco, bdLocal;

    /**
     * Both handles are stored as given and never closed here, so the caller must keep them open
     * for as long as this object is used.
     */
    public CustomerResquestsDAO(SQLiteDatabase banco, SQLiteDatabase bdLocal) {
        this.banco = banco;
        this.bdLocal = bdLocal;
    }

    /**
     * Does nothing for a null or empty list; otherwise each request replaces any row with the same
     * id, and the work for one item never affects another item.
     */
    public void insertOrUpdateCustomerRequests(List<CustomerRequests> listaCustomerRequests) {
        if (listaCustomerRequests == null || listaCustomerRequests.isEmpty()) {
            return;
        }
        Log.e("Documentos", "CustomerResquestsDAO.insertOrUpdateCustomerRequests(): Atualizando Requests");
        // The three statements are compiled once per call and reused for every item, and the
        // insert rebinds all 34 placeholders on each pass.
        SQLiteStatement comandoDelete = banco.compileStatement("delete from customerrequests where idCustomerRequests = ?");
        SQLiteStatement comandoDeleteLocal = bdLocal.compileStatement("delete from atuCadastroCliente where cnpj_cliente = ?");
        SQLiteStatement comandoInsert = banco.compileStatement("insert into customerrequests(idCustomerRequests, requestedAt, analyzedAt, checkedAt, status, customerType, name, fantasyName, cpfcnpj, stateRegistration, cep, address, complement, numberAddress, neighborhood, city, state, telefone, email, responsable, vendorCode, managerCode, company, channel, industrySector, cfop, searchTerm, fiscalGroup, sapcode, rejectMotive, rejectObservation, typeRequests, requestById, analyzedById ) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

        for (CustomerRequests cr : listaCustomerRequests) {
            // Records whether bdLocal actually began a transaction, so that the code ends a local
            // transaction only after one was begun.
            boolean localIniciada = false;
            // A failure anywhere in this block skips setTransactionSuccessful, so ending the
            // transaction rolls back both the delete and the insert for this item and keeps the
            // old row in place.
            banco.beginTransaction();
            try {
                // deleta o registro existente
                comandoDelete.bindLong(1, cr.getId());
                comandoDelete.execute();
                comandoDelete.clearBindings();

                // excluir do banco local na tabela atuCadastroCliente
                try {
                    // Any exception in the local deletion is swallowed so it cannot stop the
                    // insert below; for example, a null cpfcnpj makes bindString throw, and the
                    // local transaction then ends without success and rolls back.
                    bdLocal.beginTransaction();
                    localIniciada = true;
                    comandoDeleteLocal.bindString(1, cr.getCpfcnpj());
                    comandoDeleteLocal.execute();
                    comandoDeleteLocal.clearBindings();
                    // Marked successful here but only committed once bdLocal.endTransaction runs
                    // after banco's transaction ends, so the local row stays deleted even if the
                    // insert into banco then fails.
                    bdLocal.setTransactionSuccessful();
                } catch (Exception ee) {
                    // não faz nada...
                }

                // insere
                comandoInsert.bindLong(1, cr.getId());
                bindNullString(comandoInsert, 2, cr.getRequestedAt());
                bindNullString(comandoInsert, 3, cr.getAnalyzedAt());
                bindNullString(comandoInsert, 4, cr.getCheckedAt());
                bindNullString(comandoInsert, 5, cr.getStatus());
                bindNullString(comandoInsert, 6, cr.getCustomerType());
                bindNullString(comandoInsert, 7, cr.getName());
                bindNullString(comandoInsert, 8, cr.getFantasyName());
                bindNullString(comandoInsert, 9, cr.getCpfcnpj());
                bindNullString(comandoInsert, 10, cr.getStateRegistration());
                bindNullString(comandoInsert, 11, cr.getCep());
                bindNullString(comandoInsert, 12, cr.getAddress());
                bindNullString(comandoInsert, 13, cr.getComplement());
                bindNullString(comandoInsert, 14, cr.getNumber());
                bindNullString(comandoInsert, 15, cr.getNeighborhood());
                bindNullString(comandoInsert, 16, cr.getCity());
                bindNullString(comandoInsert, 17, cr.getState());
                bindNullString(comandoInsert, 18, cr.getTelefone());
                bindNullString(comandoInsert, 19, cr.getEmail());
                bindNullString(comandoInsert, 20, cr.getResponsable());
                bindNullString(comandoInsert, 21, cr.getVendorCode());
                bindNullString(comandoInsert, 22, cr.getManagerCode());
                bindNullString(comandoInsert, 23, cr.getCompany());
                bindNullString(comandoInsert, 24, cr.getChannel());
                bindNullString(comandoInsert, 25, cr.getIndustrySector());
                bindNullString(comandoInsert, 26, cr.getCfop());
                bindNullString(comandoInsert, 27, cr.getSearchTerm());
                bindNullString(comandoInsert, 28, cr.getFiscalGroup());
                bindNullString(comandoInsert, 29, cr.getSapcode());
                bindNullString(comandoInsert, 30, cr.getRejectMotive());
                bindNullString(comandoInsert, 31, cr.getRejectObservation());
                bindNullString(comandoInsert, 32, cr.getTypeRequests());
                // Only requestById and analyzedById are bound as integers; every other column, the
                // three date columns included, is bound through bindNullString, matching the
                // getString reads in the query methods.
                bindNullInteger(comandoInsert, 33, cr.getRequestById());
                bindNullInteger(comandoInsert, 34, cr.getAnalyzedById());
                comandoInsert.execute();
                banco.setTransactionSuccessful();
            } catch (Throwable ex) {
                ex.printStackTrace();
                Log.e("ERRO", "CustomerResquestsDAO.insertOrUpdateCustomerRequests(): " + ex.getMessage());
            }
            // This line is reached for every item because the catch above takes any Throwable.
            banco.endTransaction();
            if (localIniciada) {
                bdLocal.endTransaction();
            }
        }
    }

    /**
     * Uses the same delete-then-insert pattern as insertOrUpdateCustomerRequests, one transaction
     * per document, without touching bdLocal.
     */
    public void insertOrUpdateCustomerRequestDocuments(List<CustomerRequestDocuments> listaCustomerRequestDocuments) {
        if (listaCustomerRequestDocuments == null || listaCustomerRequestDocuments.isEmpty()) {
            return;
        }
        Log.e("Documentos", "CustomerResquestsDAO.insertOrUpdateCustomerRequestDocuments(): Atualizando Documentos");
        SQLiteStatement comandoDelete = banco.compileStatement("delete from customerrequestdocuments where idCustomerDocs = ?");
        SQLiteStatement comandoInsert = banco.compileStatement("insert into customerrequestdocuments(idCustomerDocs, docNumber, validate, docIdentify, rejectMotive, rejectObservation, docFileName, docContentType, docFileSize, customerRequestId ) values (?,?,?,?,?,?,?,?,?,?)");

        for (CustomerRequestDocuments docs : listaCustomerRequestDocuments) {
            banco.beginTransaction();
            try {
                // deleta o registro existente
                comandoDelete.bindLong(1, docs.getId());
                comandoDelete.execute();
                comandoDelete.clearBindings();

                // insere
                comandoInsert.bindLong(1, docs.getId());
                bindNullString(comandoInsert, 2, docs.getDocNumber());
                // The validate date goes through Globals.DateToCalendar and is bound as a long,
                // and getCustomerRequestDocuments reads it back with getLong into new
                // Date(millis), so both sides must use the same unit.
                bindNullLong(comandoInsert, 3, Globals.DateToCalendar(docs.getValidate()));
                bindNullString(comandoInsert, 4, docs.getDocIdentify());
                bindNullString(comandoInsert, 5, docs.getRejectMotive());
                bindNullString(comandoInsert, 6, docs.getRejectObservation());
                bindNullString(comandoInsert, 7, docs.getDocFileName());
                bindNullString(comandoInsert, 8, docs.getDocContentType());
                // File size and owning request id are bound as integers, and customerRequestId is
                // the column that getCustomerRequestDocuments filters on.
                bindNullInteger(comandoInsert, 9, docs.getDocFileSize());
                bindNullInteger(comandoInsert, 10, docs.getCustomerRequestId());
                comandoInsert.execute();
                banco.setTransactionSuccessful();
            } catch (Throwable ex) {
                ex.printStackTrace();
                Log.e("ERRO", "CustomerResquestsDAO.insertOrUpdateCustomerRequestDocuments(): " + ex.getMessage());
            }
            banco.endTransaction();
        }
    }

    /**
     * An empty cpfcnpj leaves the where clause null and returns every row, and any other value
     * must match cpfcnpj exactly. A null argument throws NullPointerException from equals before
     * the try block.
     */
    public ArrayList<CustomerRequests> getCustomerRequests(String cpfcnpj) {
        ArrayList<CustomerRequests> listaCustomersResquests = new ArrayList<CustomerRequests>();
        Cursor resultado = null;
        String[] like = null;
        String sql = null;

        if (!cpfcnpj.equals("")) {
            sql = "cpfcnpj = ?";
            like = new String[]{cpfcnpj};
        }

        try {
            // Columns come back in campos order, which the getInt and getString indices below
            // depend on; no orderBy is passed, so the row order is whatever SQLite returns.
            resultado = banco.query("customerrequests", campos,
                    sql, like,
                    null, null, null);

            // moveToFirst is false for an empty result, so the method returns an empty list.
            if (resultado.moveToFirst()) {
                do {
                    CustomerRequests obj = new CustomerRequests();

                    obj.setId(resultado.getInt(0));
                    // The stored values are text and are copied as read.
                    obj.setRequestedAt(resultado.getString(1));
                    obj.setAnalyzedAt(resultado.getString(2));
                    obj.setCheckedAt(resultado.getString(3));
                    obj.setStatus(resultado.getString(4));
                    obj.setCustomerType(resultado.getString(5));
                    obj.setName(resultado.getString(6));
                    obj.setFantasyName(resultado.getString(7));
                    obj.setCpfcnpj(resultado.getString(8));
                    obj.setStateRegistration(resultado.getString(9));
                    obj.setCep(resultado.getString(10));
                    obj.setAddress(resultado.getString(11));
                    obj.setComplement(resultado.getString(12));
                    obj.setNumber(resultado.getString(13));
                    obj.setNeighborhood(resultado.getString(14));
                    obj.setCity(resultado.getString(15));
                    obj.setState(resultado.getString(16));
                    obj.setTelefone(resultado.getString(17));
                    obj.setEmail(resultado.getString(18));
                    obj.setResponsable(resultado.getString(19));
                    obj.setVendorCode(resultado.getString(20));
                    obj.setManagerCode(resultado.getString(21));
                    obj.setCompany(resultado.getString(22));
                    obj.setChannel(resultado.getString(23));
                    obj.setIndustrySector(resultado.getString(24));
                    obj.setCfop(resultado.getString(25));
                    obj.setSearchTerm(resultado.getString(26));
                    obj.setFiscalGroup(resultado.getString(27));
                    obj.setSapcode(resultado.getString(28));
                    obj.setRejectMotive(resultado.getString(29));
                    obj.setRejectObservation(resultado.getString(30));
                    obj.setTypeRequests(resultado.getString(31));
                    obj.setRequestById(resultado.getInt(32));
                    obj.setAnalyzedById(resultado.getInt(33));

                    listaCustomersResquests.add(obj);

                } while (resultado.moveToNext());
            }
        } catch (Throwable ex) {
            // An error partway through the loop still returns the rows already added.
            ex.printStackTrace();

        } finally {
            try {
                // If query threw, resultado is still null and close throws NullPointerException,
                // which is caught and logged here.
                resultado.close();
            } catch (Throwable ex) {
                Log.i("TESTE", "ERRO - getCustomerRequests = " + ex.getMessage());
            }

        }

        return listaCustomersResquests;
    }

    /**
     * The id arrives as a string and is bound as the only parameter, so every document with that
     * customerRequestId is returned in campos-style column order from camposDocs.
     */
    public ArrayList<CustomerRequestDocuments> getCustomerRequestDocuments(String customerRequestId) {
        ArrayList<CustomerRequestDocuments> listaCustomerRequestDocs = new ArrayList<CustomerRequestDocuments>();
        Cursor resultado = null;

        try {
            resultado = banco.query("customerrequestdocuments", camposDocs,
                    "customerRequestId = ?", new String[]{customerRequestId},
                    null, null, null);

            if (resultado.moveToFirst()) {
                do {
                    CustomerRequestDocuments obj = new CustomerRequestDocuments();

                    obj.setId(resultado.getInt(0));
                    obj.setDocNumber(resultado.getString(1));
                    // The stored long is taken as milliseconds since the epoch by java.util.Date.
                    obj.setValidate(new Date(resultado.getLong(2)));
                    obj.setDocIdentify(resultado.getString(3));
                    obj.setRejectMotive(resultado.getString(4));
                    obj.setRejectObservation(resultado.getString(5));
                    obj.setDocFileName(resultado.getString(6));
                    obj.setDocContentType(resultado.getString(7));
                    obj.setDocFileSize(resultado.getInt(8));
                    obj.setCustomerRequestId(resultado.getInt(9));

                    listaCustomerRequestDocs.add(obj);

                } while (resultado.moveToNext());
            }
        } catch (Throwable ex) {
            // As in getCustomerRequests, a failure keeps whatever documents were read before it.
            ex.printStackTrace();

        } finally {
            try {
                resultado.close();
            } catch (Throwable ex) {
                Log.i("TESTE", "ERRO - getCustomerRequestDocuments = " + ex.getMessage());
            }

        }

        return listaCustomerRequestDocs;
    }

    /**
     * Returns the newest request for the given cpfcnpj only when AndroidUtils.diferencaEntreDatas
     * reports its analyzedAt within seven days of today; the status column is copied but never
     * tested.
     */
    public CustomerRequests getCustomerRequestsReprovado(String cpfcnpj) {
        CustomerRequests obj = null;
        Cursor resultado = null;
        String analyzedAtSTR = "";
        String hojeSTR = "";
        long diferenca = 0;

        try {
            // The subquery picks the largest idCustomerRequests among rows with this cpfcnpj, so
            // only the newest request is examined; no match gives an empty cursor and a null
            // result.
            resultado = banco.query("customerrequests", campos, "idCustomerRequests = (select max(idCustomerRequests) from customerrequests where cpfcnpj = ?)",
                    new String[]{cpfcnpj}, null, null, null);

            if (resultado.moveToFirst()) {
                do {
                    // 7 dias de diferença de datas
                    analyzedAtSTR = resultado.getString(2);
                    // Today's date is formatted by AndroidUtils.convertDatetoString, which gives
                    // the same kind of string that the analyzedAt column holds.
                    hojeSTR = AndroidUtils.convertDatetoString(new Date());

                    diferenca = AndroidUtils.diferencaEntreDatas(analyzedAtSTR, hojeSTR);

                    // With the test <= 7, a difference of 7 builds the object and a difference of
                    // 8 leaves obj null; there is no lower bound, so a negative difference also
                    // passes.
                    if (diferenca <= 7) {
                        obj = new CustomerRequests();
                        obj.setId(resultado.getInt(0));
                        // As in getCustomerRequests, date columns are copied as raw text without
                        // conversion.
                        obj.setRequestedAt(resultado.getString(1));
                        obj.setAnalyzedAt(resultado.getString(2));
                        obj.setCheckedAt(resultado.getString(3));
                        obj.setStatus(resultado.getString(4));
                        obj.setCustomerType(resultado.getString(5));
                        obj.setName(resultado.getString(6));
                        obj.setFantasyName(resultado.getString(7));
                        obj.setCpfcnpj(resultado.getString(8));
                        obj.setStateRegistration(resultado.getString(9));
                        obj.setCep(resultado.getString(10));
                        obj.setAddress(resultado.getString(11));
                        obj.setComplement(resultado.getString(12));
                        obj.setNumber(resultado.getString(13));
                        obj.setNeighborhood(resultado.getString(14));
                        obj.setCity(resultado.getString(15));
                        obj.setState(resultado.getString(16));
                        obj.setTelefone(resultado.getString(17));
                        obj.setEmail(resultado.getString(18));
                        obj.setResponsable(resultado.getString(19));
                        obj.setVendorCode(resultado.getString(20));
                        obj.setManagerCode(resultado.getString(21));
                        obj.setCompany(resultado.getString(22));
                        obj.setChannel(resultado.getString(23));
                        obj.setIndustrySector(resultado.getString(24));
                        obj.setCfop(resultado.getString(25));
                        obj.setSearchTerm(resultado.getString(26));
                        obj.setFiscalGroup(resultado.getString(27));
                        obj.setSapcode(resultado.getString(28));
                        obj.setRejectMotive(resultado.getString(29));
                        obj.setRejectObservation(resultado.getString(30));
                        obj.setTypeRequests(resultado.getString(31));
                        obj.setRequestById(resultado.getInt(32));
                        obj.setAnalyzedById(resultado.getInt(33));
                    }
                } while (resultado.moveToNext());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();

        } finally {
            try {
                resultado.close();
            } catch (Throwable ex) {
                Log.i("TESTE", "ERRO - getCustomerRequestsReprovado = " + ex.getMessage());
            }

        }
        // Null when no row matched, when the newest row fell outside the window, or when an
        // exception came before the object was built.
        return obj;
    }

}
