/*
 * Maps one row of customerrequests to a JPA entity holding a client request: what is requested,
 * the client's identification and address, the commercial codes it is filed under, and the outcome
 * of analysis. Every field is a plain column read and written through getters and setters. The
 * class checks nothing and links to no other entity, so people are referenced by id only. Jackson
 * writes it with null fields left out, so an unset field is absent from the JSON rather than null.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A client registration or change request and the state of its analysis. typeRequests tells
 * the kind (e.g. ALTERACAOC, ALTERACAOD), status the stage (e.g. AGUARD.ANALISE, REPROVADO).
 */
@Entity
@Table(name = "customerrequests")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CustomerRequests implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * A boxed Integer with no generated value; a new instance has a null id until one is set.
     */
    @Id
    @Column(name = "id")
    private Integer id;
    /**
     * The three timestamps are Strings, not Dates, so they are stored and returned as text in
     * whatever format they were given. Ordering them sorts text, not time, unless that format
     * happens to sort the same way.
     */
    @Column(name = "requested_at")
    private String requestedAt;
    @Column(name = "analyzed_at")
    private String analyzedAt;
    @Column(name = "checked_at")
    private String checkedAt;
    /**
     * status is free text; nothing here restricts it to the stages named above, so compare it with
     * equals and expect any value.
     */
    @Column(name = "status")
    private String status;
    @Column(name = "customer_type")
    private String customerType;
    @Column(name = "name")
    private String name;
    @Column(name = "fantasy_name")
    private String fantasyName;
    /**
     * cpfcnpj is one text column; punctuation or spacing is kept exactly as given, so a lookup
     * must use the same format.
     */
    @Column(name = "cpfcnpj")
    private String cpfcnpj;
    @Column(name = "state_registration")
    private String stateRegistration;
    @Column(name = "cep")
    private String cep;
    @Column(name = "address")
    private String address;
    @Column(name = "complement")
    private String complement;
    /**
     * number is text, so address numbers stay as entered.
     */
    @Column(name = "number")
    private String number;
    @Column(name = "neighborhood")
    private String neighborhood;
    @Column(name = "city")
    private String city;
    @Column(name = "state")
    private String state;
    /**
     * telefone and email are single text columns, so a request holds one of each.
     */
    @Column(name = "telefone")
    private String telefone;
    @Column(name = "email")
    private String email;
    @Column(name = "responsable")
    private String responsable;
    /**
     * vendorCode and managerCode are plain text codes, not relations, so nothing here checks that
     * they exist.
     */
    @Column(name = "vendor_code")
    private String vendorCode;
    @Column(name = "manager_code")
    private String managerCode;
    @Column(name = "company")
    private String company;
    @Column(name = "channel")
    private String channel;
    /**
     * channel, industrySector, cfop and fiscalGroup are kept as text codes; nothing here checks
     * them against any other table.
     */
    @Column(name = "industry_sector")
    private String industrySector;
    @Column(name = "cfop")
    private String cfop;
    @Column(name = "search_term")
    private String searchTerm;
    @Column(name = "fiscal_group")
    private String fiscalGroup;
    /**
     * Like the other strings, sapcode is null until set and is then left out of the JSON.
     */
    @Column(name = "sapcode")
    private String sapcode;
    /**
     * The rejection fields are independent columns. The class does not tie them to status, so a
     * row may carry a reason whatever its stage.
     */
    @Column(name = "reject_motive")
    private String rejectMotive;
    @Column(name = "reject_observation")
    private String rejectObservation;
    /**
     * typeRequests is free text like status and is compared by equals.
     */
    @Column(name = "type_requests")
    private String typeRequests;
    /**
     * Both ids are boxed Integers held as plain columns, not relations, so loading a request loads
     * no other entity; either may be null.
     */
    @Column(name = "request_by_id")
    private Integer requestById;
    @Column(name = "analyzed_by_id")
    private Integer analyzedById;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getRequestedAt() {
        return requestedAt;
    }

    public void setRequestedAt(String requestedAt) {
        this.requestedAt = requestedAt;
    }

    public String getAnalyzedAt() {
        return analyzedAt;
    }

    public void setAnalyzedAt(String analyzedAt) {
        this.analyzedAt = analyzedAt;
    }

    public String getCheckedAt() {
        return checkedAt;
    }

    public void setCheckedAt(String checkedAt) {
        this.checkedAt = checkedAt;
    }

    /**
     * Returns the stored text as is, with no trimming or case change, so "aguard.analise" would
     * not equal "AGUARD.ANALISE".
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFantasyName() {
        return fantasyName;
    }

    public void setFantasyName(String fantasyName) {
        this.fantasyName = fantasyName;
    }

    /**
     * Returns the value as stored; no formatting is added or removed.
     */
    public String getCpfcnpj() {
        return cpfcnpj;
    }

    public void setCpfcnpj(String cpfcnpj) {
        this.cpfcnpj = cpfcnpj;
    }

    public String getStateRegistration() {
        return stateRegistration;
    }

    public void setStateRegistration(String stateRegistration) {
        this.stateRegistration = stateRegistration;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getComplement() {
        return complement;
    }

    public void setComplement(String complement) {
        this.complement = complement;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getResponsable() {
        return responsable;
    }

    public void setResponsable(String responsable) {
        this.responsable = responsable;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getManagerCode() {
        return managerCode;
    }

    public void setManagerCode(String managerCode) {
        this.managerCode = managerCode;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getIndustrySector() {
        return industrySector;
    }

    public void setIndustrySector(String industrySector) {
        this.industrySector = industrySector;
    }

    public String getCfop() {
        return cfop;
    }

    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public String getFiscalGroup() {
        return fiscalGroup;
    }

    public void setFiscalGroup(String fiscalGroup) {
        this.fiscalGroup = fiscalGroup;
    }

    public String getSapcode() {
        return sapcode;
    }

    public void setSapcode(String sapcode) {
        this.sapcode = sapcode;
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

    /**
     * Returns the stored kind as is; compare it with equals, and note that case matters.
     */
    public String getTypeRequests() {
        return typeRequests;
    }

    public void setTypeRequests(String typeRequests) {
        this.typeRequests = typeRequests;
    }

    public Integer getRequestById() {
        return requestById;
    }

    public void setRequestById(Integer requestById) {
        this.requestById = requestById;
    }

    public Integer getAnalyzedById() {
        return analyzedById;
    }

    public void setAnalyzedById(Integer analyzedById) {
        this.analyzedById = analyzedById;
    }

}
