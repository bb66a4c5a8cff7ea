/*
 * Presents a lottery picker menu. Thirteen country buttons each relabel and rebind three shared
 * game buttons, and each game button launches a game-specific activity; two more buttons open
 * SavedGrillesActivity and a store search. onCreate wires everything in a fixed order: the
 * interstitial with reload-on-close, an analytics screen view, the banner ad, view lookups, click
 * listeners, and finally a preselection from the device locale, so the game buttons already have
 * targets before any country is tapped. The three game buttons are shared state, and whichever
 * configuration is applied last (a locale branch or a country click) decides their text,
 * visibility and listeners. onResume shows the interstitial whenever one has finished loading.
 */
package com.cyvemex;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class CyveMexActivity extends Activity {
	/**
	 * Shared by onCreate, requestNewInterstitial and onResume; the listener attached in onCreate
	 * keeps it fetching a fresh ad after each one is closed.
	 */
	InterstitialAd mInterstitialAd;

	private GoogleAnalytics sAnalytics;
	/**
	 * Assigned from the application object early in onCreate, before any listener that reports
	 * events is registered, so every click handler below can use it.
	 */
	private Tracker mTracker;
	private Button buttonFR;
	private Button buttonUS;
	private Button buttonUK;
	private Button buttonDE;
	private Button buttonCN;
	private Button buttonAU;
	private Button buttonJP;
	private Button buttonRU;
	private Button buttonIT;
	private Button buttonCA;
	private Button buttonMY;
	private Button buttonSG;
	private Button buttonKR;
	/**
	 * The three game buttons do not belong to one game each; every country choice rewrites their
	 * text, visibility and click target.
	 */
	private Button button1;
	private Button button2;
	private Button button3;
	private Button buttonSaved;
	private Button buttonMoreapps;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.menu);
		// The interstitial is created and its first load requested here, so an ad can be ready by
		// the time onResume checks isLoaded.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Requesting the next ad as soon as one closes gives a later onResume, such as
				// after returning from a game screen, a loaded ad to show again.
				requestNewInterstitial();
			}
		});
		requestNewInterstitial();

		// Get tracker.
		mTracker = ((LotteryApplication) getApplication()).getDefaultTracker();

		// The screen view is sent once per creation of this activity, not on each resume.
		mTracker.setScreenName("/CyveMexActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		MobileAds.initialize(getApplicationContext(),
				"ca-app-pub-0000000000000000~0000000000");
		// The banner gets a default request with no targeting, the same kind of request the
		// interstitial uses.
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Each id must exist in R.layout.menu; findViewById returns null for a missing id, and the
		// setOnClickListener calls below would then throw.
		buttonFR = (Button) findViewById(R.id.button_FR);
		buttonUS = (Button) findViewById(R.id.button_US);
		buttonUK = (Button) findViewById(R.id.button_UK);
		buttonDE = (Button) findViewById(R.id.button_DE);
		buttonCN = (Button) findViewById(R.id.button_CN);
		buttonAU = (Button) findViewById(R.id.button_AU);
		buttonJP = (Button) findViewById(R.id.button_JP);
		buttonRU = (Button) findViewById(R.id.button_RU);
		buttonIT = (Button) findViewById(R.id.button_IT);
		buttonCA = (Button) findViewById(R.id.button_CA);
		buttonMY = (Button) findViewById(R.id.button_MY);
		buttonSG = (Button) findViewById(R.id.button_SG);
		buttonKR = (Button) findViewById(R.id.button_KR);
		button1 = (Button) findViewById(R.id.button_1);
		button2 = (Button) findViewById(R.id.button_2);
		button3 = (Button) findViewById(R.id.button_3);
		buttonSaved = (Button) findViewById(R.id.button_saved);
		buttonMoreapps = (Button) findViewById(R.id.button_moreapps);

		buttonSaved.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// All event hits share category ButtonClick, label "label" and value 0, so only
				// the action tells which button was pressed.
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("ButtonClick").setAction("ButtonSaved")
						.setLabel("label").setValue(0).build());
				// The saved-items button always opens SavedGrillesActivity, whatever country is
				// selected.
				Intent intent = new Intent(CyveMexActivity.this,
						SavedGrillesActivity.class);
				startActivity(intent);
			}
		});
		buttonMoreapps.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("ButtonClick")
						.setAction("ButtonMoreApps").setLabel("label")
						.setValue(0).build());
				// The market scheme opens a store search for the publisher's apps.
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:Example+Publisher"));
				startActivity(intent);
			}
		});

		// Each country listener follows the same steps: it records an event, sets the game labels,
		// shows or hides button2 and button3, then replaces the listeners of the visible game
		// buttons. setOnClickListener keeps only one listener per view, so each game button
		// launches whatever the most recent country chose.
		buttonFR.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("ButtonClick").setAction("ButtonFR")
						.setLabel("label").setValue(0).build());
				// Euro Millions opens RandomActivity, the same target the UK listener and the
				// locale fallback use.
				button1.setText("Euro Millions");
				button2.setText("Loto");
				button3.setText("Keno");
				button2.setVisibility(View.VISIBLE);
				// Keno is labeled but stays invisible and gets no new listener, so button3 keeps
				// an earlier selection's target while hidden; invisible views receive no clicks.
				button3.setVisibility(View.INVISIBLE);

				button1.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(
								CyveMexActivity.this,
								RandomActivity.class);
						startActivity(intent);
					}
				});

				button2.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(
								CyveMexActivity.this,
								LotoActivity.class);
						startActivity(intent);
					}
				});
			}
		});

		// The US configuration is one of three that show all game buttons, along with the UK and
		// AU configurations.
		buttonUS.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("ButtonClick").setAction("ButtonUS")
						.setLabel("label").setValue(0).build());
				button1.setText("Powerball");
				button2.setText("Mega Millions");
				button3.setText("Hot Lotto");
				button2.setVisibility(View.VISIBLE);
				button3.setVisibility(View.VISIBLE);

				// Each of the three listeners is replaced here, so nothing from a previous country
				// survives on a visible button.
				button1.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(
								CyveMexActivity.this,
								PowerballActivity.class);
						startActivity(intent);
					}
				});

				button2.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(
								CyveMexActivity.this,
								MegaMillionsActivity.class);
						startActivity(intent);
					}
				});

				button3.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(
								CyveMexActivity.this,
								USHotLottoActivity.class);
						startActivity(intent);
					}
				});
			}
		});

		buttonUK.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("ButtonClick").setAction("ButtonUK")
						.setLabel("label").setValue(0).build());
				// Euro Millions appears again on button1 and goes to RandomActivity, as in the FR
				// configuration.
				button1.setText("Euro Millions");
				button2.setText("National Lottery Lotto");
				button3.setText("National Lottery Thunderball");
				button2.setVisibility(View.VISIBLE);
				button3.setVisibility(View.VISIBLE);

				button1.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(
								CyveMexActivity.this,
								RandomActivity.class);
						startActivity(intent);
					}
				});

				button2.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(
								CyveMexActivity.this,
								UkNationalLottoActivity.class);
						startActivity(intent);
					}
				});

				button3.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(
								CyveMexActivity.this,
								UkNationalThunderballActivity.class);
						startActivity(intent);
					}
				});
			}
		});

		buttonDE.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("ButtonClick").setAction("ButtonDE")
						.setLabel("label").setValue(0).build());
				// Only button1 is relabeled; button2 and button3 keep their old text and listeners
				// but are hidden.
				button1.setText("Lotto");
				button2.setVisibility(View.INVISIBLE);
				button3.setVisibility(View.INVISIBLE);

				button1.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(
								CyveMexActivity.this,
								DeLottoActivity.class);
						startActivity(intent);
					}
				});

			}
		});

		buttonCN.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("ButtonClick").setAction("ButtonCN")
						.setLabel("label").setValue(0).build());
				// Two games are shown, so button3 is hidden and button2 is forced visible in case
				// a one-game country hid it.
				button1.setText("Mark Six");
				button2.setText("Welfare Lottery");
				button2.setVisibility(View.VISIBLE);
				button3.setVisibility(View.INVISIBLE);

				button1.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(
								CyveMexActivity.this,
								CnMarkSixActivity.class);
						startActivity(intent);
					}
				});

				button2.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(
								CyveMexActivity.this,
								CnWelfareLotteryActivity.class);
						startActivity(intent);
					}
				});
			}
		});

		buttonAU.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("ButtonClick").setAction("ButtonAU")
						.setLabel("label").setValue(0).build());
				// The Powerball label here launches AuPowerballActivity, not the US
				// PowerballActivity, so the label alone does not decide the target.
				button1.setText("OZ Lotto");
				button2.setText("Lotto");
				button3.setText("Powerball");
				button2.setVisibility(View.VISIBLE);
				button3.setVisibility(View.VISIBLE);

				button1.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(
								CyveMexActivity.this,
								AuOZLottoActivity.class);
						startActivity(intent);
					}
				});

				button2.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(
								CyveMexActivity.this,
								AuLottoActivity.class);
						startActivity(intent);
					}
				});

				button3.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(
								CyveMexActivity.this,
								AuPowerballActivity.class);
						startActivity(intent);
					}
				});
			}
		});

		buttonJP.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("ButtonClick").setAction("ButtonJP")
						.setLabel("label").setValue(0).build());
				// This is a one-game configuration, with the same shape as the DE, RU, IT, MY, SG
				// and KR listeners.
				button1.setText("Loto 6");
				button2.setVisibility(View.INVISIBLE);
				button3.setVisibility(View.INVISIBLE);

				button1.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(
								CyveMexActivity.this,
								JpLoto6Activity.class);
						startActivity(intent);
					}
				});

			}
		});

		buttonRU.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("ButtonClick").setAction("ButtonRU")
						.setLabel("label").setValue(0).build());
				// One game only; both extra buttons are hidden, and their stale listeners stay
				// unreachable.
				button1.setText("Gosloto");
				button2.setVisibility(View.INVISIBLE);
				button3.setVisibility(View.INVISIBLE);

				button1.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(
								CyveMexActivity.this,
								RuGoslotoActivity.class);
						startActivity(intent);
					}
				});

			}
		});
		buttonIT.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("ButtonClick").setAction("ButtonIT")
						.setLabel("label").setValue(0).build());
				// One game only; button1's listener now opens ItSuperEnalottoActivity.
				button1.setText("SuperEnalotto");
				button2.setVisibility(View.INVISIBLE);
				button3.setVisibility(View.INVISIBLE);

				button1.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(
								CyveMexActivity.this,
								ItSuperEnalottoActivity.class);
						startActivity(intent);
					}
				});

			}
		});

		buttonCA.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("ButtonClick").setAction("ButtonCA")
						.setLabel("label").setValue(0).build());
				// Two games; button2 is made visible explicitly before its listener is replaced.
				button1.setText("Lotto 6/49");
				button2.setText("Lotto Max");
				button2.setVisibility(View.VISIBLE);
				button3.setVisibility(View.INVISIBLE);

				button1.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(
								CyveMexActivity.this,
								CaLotto649Activity.class);
						startActivity(intent);
					}
				});

				button2.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(
								CyveMexActivity.this,
								CaLottoMaxActivity.class);
						startActivity(intent);
					}
				});
			}
		});

		buttonMY.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("ButtonClick").setAction("ButtonMY")
						.setLabel("label").setValue(0).build());
				// One game only; the label text includes a colon and is shown as written.
				button1.setText("Sports Toto : Supreme");
				button2.setVisibility(View.INVISIBLE);
				button3.setVisibility(View.INVISIBLE);

				button1.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(
								CyveMexActivity.this,
								MySupremeTotoActivity.class);
						startActivity(intent);
					}
				});

			}
		});

		buttonSG.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("ButtonClick").setAction("ButtonSG")
						.setLabel("label").setValue(0).build());
				// One game only; button1's listener now opens SgpTotoActivity.
				button1.setText("TOTO");
				button2.setVisibility(View.INVISIBLE);
				button3.setVisibility(View.INVISIBLE);

				button1.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(
								CyveMexActivity.this,
								SgpTotoActivity.class);
						startActivity(intent);
					}
				});

			}
		});

		buttonKR.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("ButtonClick").setAction("ButtonKR")
						.setLabel("label").setValue(0).build());
				// One game only; this is the last country listener registered before the locale
				// preselection runs.
				button1.setText("Lotto 6-45");
				button2.setVisibility(View.INVISIBLE);
				button3.setVisibility(View.INVISIBLE);

				button1.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(
								CyveMexActivity.this,
								KRLottoActivity.class);
						startActivity(intent);
					}
				});

			}
		});

		// Preselect the lotteries matching the device's locale country
		Resources res = getApplicationContext().getResources();
		Configuration config = res.getConfiguration();
		// getISO3Country turns the locale's country into a three-letter code, so a French-language
		// locale in Canada gives CAN and preselects the Canadian games, not the French ones. A
		// locale without a country gives an empty string and reaches the final else branch. Java
		// throws MissingResourceException when a country has no three-letter code.
		String code = config.locale.getISO3Country();

		// This chain runs once, after all country listeners exist, and only sets the starting
		// state; tapping any country button overwrites it. Each branch mirrors the matching
		// listener but sends no analytics event.
		if (code.equals("USA")) {
			// US button
			button1.setText("Powerball");
			button2.setText("Mega Millions");
			button3.setText("Hot Lotto");
			button2.setVisibility(View.VISIBLE);
			button3.setVisibility(View.VISIBLE);

			button1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							PowerballActivity.class);
					startActivity(intent);

				}
			});

			button2.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							MegaMillionsActivity.class);
					startActivity(intent);

				}
			});

			button3.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							USHotLottoActivity.class);
					startActivity(intent);

				}
			});
		} else if (code.equals("FRA") || code.equals("PYF")
				|| code.equals("GUF") || code.equals("ATF")) {
			// France and French territories
			button1.setText("Euro Millions");
			button2.setText("Loto");
			button3.setText("Keno");
			button2.setVisibility(View.VISIBLE);
			// As in the FR listener, Keno is labeled but button3 stays hidden and gets no
			// listener.
			button3.setVisibility(View.INVISIBLE);

			button1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							RandomActivity.class);
					startActivity(intent);
				}
			});

			button2.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							LotoActivity.class);
					startActivity(intent);
				}
			});
		} else if (code.equals("GBR") || code.equals("IRL")) {
			// The GBR and IRL codes both get the UK configuration, with all three buttons visible.
			button1.setText("Euro Millions");
			button2.setText("National Lottery Lotto");
			button3.setText("National Lottery Thunderball");
			button2.setVisibility(View.VISIBLE);
			button3.setVisibility(View.VISIBLE);

			button1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							RandomActivity.class);
					startActivity(intent);
				}
			});

			button2.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							UkNationalLottoActivity.class);
					startActivity(intent);
				}
			});

			button3.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							UkNationalThunderballActivity.class);
					startActivity(intent);
				}
			});

		} else if (code.equals("DEU") || code.equals("LIE")) {
			// Germany and Liechtenstein
			button1.setText("Lotto");
			// The DEU and LIE codes both get the single German game.
			button2.setVisibility(View.INVISIBLE);
			button3.setVisibility(View.INVISIBLE);

			button1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							DeLottoActivity.class);
					startActivity(intent);
				}
			});
		} else if (code.equals("CHN") || code.equals("HKG")
				|| code.equals("TWN")) {
			// Mainland China, Hong Kong, and Taiwan
			button1.setText("Mark Six");
			// Three codes (CHN, HKG and TWN) share this two-game configuration.
			button2.setText("Welfare Lottery");
			button2.setVisibility(View.VISIBLE);
			button3.setVisibility(View.INVISIBLE);

			button1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							CnMarkSixActivity.class);
					startActivity(intent);
				}
			});

			button2.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							CnWelfareLotteryActivity.class);
					startActivity(intent);
				}
			});
		} else if (code.equals("AUS")) {
			// Australia
			button1.setText("OZ Lotto");
			// The AUS code gets all three Australian games, with the AU listener's targets.
			button2.setText("Lotto");
			button3.setText("Powerball");
			button2.setVisibility(View.VISIBLE);
			button3.setVisibility(View.VISIBLE);

			button1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							AuOZLottoActivity.class);
					startActivity(intent);
				}
			});

			button2.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							AuLottoActivity.class);
					startActivity(intent);
				}
			});

			button3.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							AuPowerballActivity.class);
					startActivity(intent);
				}
			});
		} else if (code.equals("JPN")) {
			// Japan
			button1.setText("Loto 6");
			// The JPN code gets a single game; the other buttons are hidden.
			button2.setVisibility(View.INVISIBLE);
			button3.setVisibility(View.INVISIBLE);

			button1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							JpLoto6Activity.class);
					startActivity(intent);
				}
			});
		} else if (code.equals("RUS")) {
			// Russia
			button1.setText("Gosloto");
			// The RUS code gets a single game; the other buttons are hidden.
			button2.setVisibility(View.INVISIBLE);
			button3.setVisibility(View.INVISIBLE);

			button1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							RuGoslotoActivity.class);
					startActivity(intent);
				}
			});
		} else if (code.equals("ITA")) {
			// Italy
			button1.setText("SuperEnalotto");
			// The ITA code gets a single game; the other buttons are hidden.
			button2.setVisibility(View.INVISIBLE);
			button3.setVisibility(View.INVISIBLE);

			button1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							ItSuperEnalottoActivity.class);
					startActivity(intent);
				}
			});
		} else if (code.equals("CAN")) {
			// Canada
			button1.setText("Lotto 6/49");
			button2.setText("Lotto Max");
			// Unlike the CA listener, this branch does not set button2's visibility, so button2
			// shows only if the layout already makes it visible.
			button3.setVisibility(View.INVISIBLE);

			button1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							CaLotto649Activity.class);
					startActivity(intent);
				}
			});

			button2.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							CaLottoMaxActivity.class);
					startActivity(intent);
				}
			});
		} else if (code.equals("MYS")) {
			// Malaysia

			button1.setText("Sports Toto : Supreme");
			// The MYS code gets a single game; the other buttons are hidden.
			button2.setVisibility(View.INVISIBLE);
			button3.setVisibility(View.INVISIBLE);

			button1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							MySupremeTotoActivity.class);
					startActivity(intent);
				}
			});
		} else if (code.equals("SGP")) {
			// Singapore
			button1.setText("TOTO");
			// The SGP code gets a single game; the other buttons are hidden.
			button2.setVisibility(View.INVISIBLE);
			button3.setVisibility(View.INVISIBLE);

			button1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							SgpTotoActivity.class);
					startActivity(intent);
				}
			});
		} else if (code.equals("KOR")) {
			// South Korea
			button1.setText("Lotto 6-45");
			// The KOR code gets a single game; the other buttons are hidden.
			button2.setVisibility(View.INVISIBLE);
			button3.setVisibility(View.INVISIBLE);

			button1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							KRLottoActivity.class);
					startActivity(intent);
				}
			});
		} else {
			// else button
			button1.setText("Euro Millions");
			// Any code not matched above, including an empty one, gets Euro Millions and Loto with
			// the same targets as FR, but button3's text is left as the layout set it.
			button2.setText("Loto");
			button2.setVisibility(View.VISIBLE);
			button3.setVisibility(View.INVISIBLE);

			button1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							RandomActivity.class);
					startActivity(intent);
				}
			});

			button2.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(CyveMexActivity.this,
							LotoActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Builds a default request and starts an asynchronous load; the ad can be shown only after
	 * isLoaded reports true.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, including the first one right after onCreate and each return from
		// a launched screen; the isLoaded check skips showing while a load is still pending.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	@Override
	public void onDestroy() {
		// Only defers to the superclass; no ad or tracker state is touched here.
		super.onDestroy();

	}

}
