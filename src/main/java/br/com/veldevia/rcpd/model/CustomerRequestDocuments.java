/*
 * Maps one row of customerrequestdocuments to a JPA entity holding one document's number, validity
 * day, identification, file name, content type and size, and any rejection reason. The owning
 * request is referenced only by its id, with no JPA relation. So loading a document loads nothing
 * else, and removing a request does not touch its documents through JPA. Jackson writes it with
 * null fields left out.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A document sent with a CustomerRequests (customerRequestId). rejectMotive is set when the
 * analyst returned it for correction.
 */
@Entity
@Table(name = "customerrequestdocuments")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CustomerRequestDocuments implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * A boxed Integer with no generated value, so a new instance has a null id until one is set.
     */
    @Id
    @Column(name = "id")
    private Integer id;
    @Column(name = "doc_number")
    private String docNumber;
    /**
     * DATE keeps only the day of the document's validity; the getter returns the stored Date
     * itself.
     */
    @Column(name = "validate")
    @Temporal(TemporalType.DATE)
    private Date validate;
    @Column(name = "doc_identify")
    private String docIdentify;
    /**
     * Both reject fields may be null, and with NON_NULL they are then absent from the JSON rather
     * than written as null.
     */
    @Column(name = "reject_motive")
    private String rejectMotive;
    @Column(name = "reject_observation")
    private String rejectObservation;
    @Column(name = "doc_file_name")
    private String docFileName;
    @Column(name = "doc_content_type")
    private String docContentType;
    /**
     * Boxed, so a size that was never set is null rather than 0.
     */
    @Column(name = "doc_file_size")
    private Integer docFileSize;
    /**
     * A plain column, not a relation, so it must match a CustomerRequests id by value; nothing
     * here checks that it does.
     */
    @Column(name = "customer_request_id")
    private Integer customerRequestId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDocNumber() {
        return docNumber;
    }

    public void setDocNumber(String docNumber) {
        this.docNumber = docNumber;
    }

    public Date getValidate() {
        return validate;
    }

    public void setValidate(Date validate) {
        this.validate = validate;
    }

    public String getDocIdentify() {
        return docIdentify;
    }

    public void setDocIdentify(String docIdentify) {
        this.docIdentify = docIdentify;
    }

    public String getRejectMotive() {
        return rejectMotive;
    }

    public void setRejectMotive(String rejectMotive) {
        this.rejectMotive = rejectMotive;
    }

    public String getRejectObservation() {
        return rejectObservation;
    }

    public void setRejectObservation(String rejectObservation) {
        this.rejectObservation = rejectObservation;
    }

    public String getDocFileName() {
        return docFileName;
    }

    public void setDocFileName(String docFileName) {
        this.docFileName = docFileName;
    }

    public String getDocContentType() {
        return docContentType;
    }

    public void setDocContentType(String docContentType) {
        this.docContentType = docContentType;
    }

    public Integer getDocFileSize() {
        return docFileSize;
    }

    public void setDocFileSize(Integer docFileSize) {
        this.docFileSize = docFileSize;
    }

    public Integer getCustomerRequestId() {
        return customerRequestId;
    }

    public void setCustomerRequestId(Integer customerRequestId) {
        this.customerRequestId = customerRequestId;
    }

}
