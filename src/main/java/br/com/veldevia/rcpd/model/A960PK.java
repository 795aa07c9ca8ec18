/*
 * Holds the six key columns of A960 as a separate key object, which A960 names as its id class.
 * Each field mirrors an @Id field of A960 by name and type. equals and hashCode cover all six
 * fields, so a lookup by key needs all six to match.
 */
package br.com.veldevia.rcpd.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Embeddable
public class A960PK implements Serializable{
	
	@Column(name="kappl")
	private String kappl;	
	@Column(name="kschl")
	private String kschl;
	@Column(name="werks")
	private String werks;
	@Column(name="regio")
	private String regio;
	@Column(name="brsch")
	private String brsch;
	/**
	 * TemporalType.DATE keeps only the date part of datbi in the column.
	 */
	@Column(name="datbi")
	@Temporal(TemporalType.DATE)
	private Date datbi;
	
	/**
	 * JPA needs this no-argument constructor to build key instances before filling in their
	 * fields.
	 */
	public A960PK()	{}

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
	
	/**
	 * Uses multiplier 89 where A960 uses 43, so a key and its entity seldom share a hash code;
	 * they are never equal anyway, because equals checks the class. A null field adds 0.
	 */
	@Override
	public int hashCode()
	{
		int hash = 7;
		hash = 89 * hash + ((this.kappl != null) ? this.kappl.hashCode() : 0);
		hash = 89 * hash + ((this.kschl != null) ? this.kschl.hashCode() : 0);
		hash = 89 * hash + ((this.werks != null) ? this.werks.hashCode() : 0);
		hash = 89 * hash + ((this.regio != null) ? this.regio.hashCode() : 0);
		hash = 89 * hash + ((this.brsch != null) ? this.brsch.hashCode() : 0);
		hash = 89 * hash + ((this.datbi != null) ? this.datbi.hashCode() : 0);
		return hash;		
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(obj == null)
		{
			return false;
		}
		// An exact class match is required, so a subclass instance never equals a plain key.
		if(getClass() != obj.getClass())
		{
			return false;
		}
		final A960PK other = (A960PK) obj;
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
		// Two null datbi values pass the reference check and count as equal; otherwise Date.equals
		// compares exact milliseconds.
		if(this.datbi != other.datbi && (this.datbi == null || !this.datbi.equals(other.datbi)))
		{
			return false;
		}		
		return true;
	}
}
