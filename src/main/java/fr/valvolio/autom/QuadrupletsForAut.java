package fr.valvolio.autom;

/**
 * Plain holder of four public fields; the empty constructor leaves them null and zero.
 */
public class QuadrupletsForAut
{
	// un quadruplet a des accesseurs : on peut acceder a ses
	// champs
	public String name;

	public int type;

	public String regExp;

	public Aut trans;

	public QuadrupletsForAut() {}

	// constructeur
	public QuadrupletsForAut(String name, int type, String regExp, Aut trans)
	{
		this.name = name;
		this.type = type;
		this.regExp = regExp;
		this.trans = trans;
	} // QuadrupletsForAut

} // quadruplet
