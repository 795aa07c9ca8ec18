/*
 * Maps one row of table a960 to a JPA entity whose identity is a six-part composite key (brsch,
 * datbi, kappl, kschl, regio, werks), declared through A960PK as its id class. The other four
 * columns, datab, kbert, knumh and konwa, are plain data and play no part in identity. equals and
 * hashCode look only at the six key fields, so two instances with the same key but different kbert
 * values are equal. When Jackson writes the entity to JSON, it skips properties that are null.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@IdClass(A960PK.class)
@Table(name = "a960")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Entity
public class A960 implements Serializable{
	
	@Id	@Column(name="brsch")	private String brsch;
	/**
	 * datab is stored as a date only and is not part of the key, while datbi is.
	 */
	@Column(name="datab")	@Temporal(TemporalType.DATE) private Date datab;
	@Id	@Column(name="datbi")	@Temporal(TemporalType.DATE) private Date datbi;
	@Id	@Column(name="kappl")	private String kappl;
	/**
	 * kbert is a primitive, so it reads 0.0 until it is set and is never left out by the NON_NULL
	 * rule.
	 */
	@Column(name="kbert")	private double kbert;
	@Column(name="knumh")	private String knumh;
	@Column(name="konwa")	private String konwa;
	@Id	@Column(name="kschl")	private String kschl;
	@Id	@Column(name="regio")	private String regio;
	@Id	@Column(name="werks")	private String werks;
	
	public A960()
	{
		
	}
	
	public Date getDatab() {
		return datab;
	}

	public void setDatab(Date datab) {
		this.datab = datab;
	}

	public String getKnumh() {
		return knumh;
	}


	public void setKnumh(String knumh) {
		this.knumh = knumh;
	}


	public double getKbert() {
		return kbert;
	}


	public void setKbert(double kbert) {
		this.kbert = kbert;
	}


	public String getKonwa() {
		return konwa;
	}


	public void setKonwa(String konwa) {
		this.konwa = konwa;
	}

	/**
	 * Starts at 7 and folds in the six key fields with multiplier 43, with a null field counting
	 * as 0; with all six null the result is 7 * 43^6, which wraps on int overflow to 1299868383.
	 */
	@Override
	public int hashCode()
	{
		int hash = 7;
		hash = 43 * hash + ((this.kappl != null) ? this.kappl.hashCode() : 0);
		hash = 43 * hash + ((this.kschl != null) ? this.kschl.hashCode() : 0);
		hash = 43 * hash + ((this.werks != null) ? this.werks.hashCode() : 0);
		hash = 43 * hash + ((this.regio != null) ? this.regio.hashCode() : 0);
		hash = 43 * hash + ((this.brsch != null) ? this.brsch.hashCode() : 0);
		hash = 43 * hash + ((this.datbi != null) ? this.datbi.hashCode() : 0);
		return hash;		
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(obj == null)
		{
			return false;
		}
		// Only the exact class matches, so an instance of a subclass is never equal to an A960.
		if(getClass() != obj.getClass())
		{
			return false;
		}
		final A960 other = (A960) obj;
		if(this.kappl == null ? other.kappl != null : !this.kappl.equals(other.kappl))
		{
			return false;
		}
		if(this.kschl == null ? other.kschl != null : !this.kschl.equals(other.kschl))
		{
			return false;
		}
		if(this.werks == null ? other.werks != null : !this.werks.equals(other.werks))
		{
			return false;
		}
		if(this.regio == null ? other.regio != null : !this.regio.equals(other.regio))
		{
			return false;
		}
		if(this.brsch == null ? other.brsch != null : !this.brsch.equals(other.brsch))
		{
			return false;
		}
		// A reference check comes first, so two null dates count as equal. Date.equals compares
		// milliseconds, so the same day with different times of day does not match.
		if(this.datbi != other.datbi && (this.datbi == null || !this.datbi.equals(other.datbi)))
		{
			return false;
		}
		
		return true;
	}

	public String getKappl()
	{
		return kappl;
	}

	public void setKappl(String kappl)
	{
		this.kappl = kappl;
	}

	public String getKschl()
	{
		return kschl;
	}

	public void setKschl(String kschl)
	{
		this.kschl = kschl;
	}

	public String getWerks()
	{
		return werks;
	}

	public void setWerks(String werks)
	{
		this.werks = werks;
	}

	public String getRegio()
	{
		return regio;
	}

	public void setRegio(String regio)
	{
		this.regio = regio;
	}

	public String getBrsch()
	{
		return brsch;
	}

	public void setBrsch(String brsch)
	{
		this.brsch = brsch;
	}

	public Date getDatbi()
	{
		return datbi;
	}

	public void setDatbi(Date datbi)
	{
		this.datbi = datbi;
	}	
	
	
	
}
