/*
 * Holds one saved grid: a game label, the grid text and its creation date, all set by the
 * constructor and changeable through setters; the lotto screen builds one per save and passes it
 * to insertGrille.
 */
package com.cyvemex;

import java.sql.Date;

public class Grille {

	private String game;
	private Date creationDate;
	private String grille;
	
	public String getGame() {
		return game;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public String getGrille() {
		return grille;
	}

	public void setGrille(String grille) {
		this.grille = grille;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Grille(String game, String grille, Date creationDate) {
		this.game = game;
		this.creationDate = creationDate;
		this.grille = grille;
	}
	
}
