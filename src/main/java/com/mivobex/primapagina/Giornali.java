/*
 * Holds one publication's data, read through getters. It is Serializable so that a whole instance
 * can be put into an Intent as the "Giornale" extra.
 */
package com.mivobex.primapagina;

import java.io.Serializable;

/**
 * Fields have package access and no setters; the category fragments read territorio directly to
 * filter.
 */
public class Giornali implements Serializable
{
	String bitly;
	String territorio;
	String tipo;
	String link;
	int avatar;
	String pre;
	int bandierina;
	String nazione;
	String website;
	String cdc;
	boolean cheked;
	String nome;
	
	public String getCdc()
	{
		return this.cdc;
	}
	public String getNome()
	{
		return this.nome;
	}
	
	public String getTipo()
	{
		return this.tipo;
	}
	public String getLink()
	{
		return this.link;
	}
	public int getAvatar()
	{
		return this.avatar;
	}
	public String getPre()
	{
		return this.pre;
	}
	public int getBandierina()
	{
		return this.bandierina;
	}
	public String getNazione()
	{
		return this.nazione;
	}
	public String getWebSite()
	{
		return this.website;
	}
	public String getBitly()
	{
		return this.bitly;
	}
	public String getTerritorio()
	{
		return this.territorio;
	}
	
	/**
	 * Returns cheked, which defaults to false.
	 */
	public boolean getChecked()
	{
		return this.cheked;
	}
	
}
