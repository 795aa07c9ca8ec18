/*
 * Maps the vendedoracesso row to an object with only its CPF/CNPJ key and no accessors.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A seller's access to the app, keyed by CPF/CNPJ. The app only checks that the server returns
 * one, so it reads none of its fields.
 */
@Entity
@Table(name = "vendedoracesso")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class VendedorAcesso implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "nr_cpfcnpj")
    private String cpfCnpj;

}
