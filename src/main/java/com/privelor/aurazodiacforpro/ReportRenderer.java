/*
 * Appends one period's block of views to owner.activity.dataLayout when run: a spacer, then, if
 * showPeriodHeaders is set, a clickable header, a subtitle, a cusp-sign line, three star ratings
 * from 1 to 10 and a house text, then, if enabled, an indented list of entries with glyphs and
 * clickable names. The constructor only stores values, and run() does all the work, reading shared
 * state from owner.activity and owner.activity.chart. The ratings come from three tallies built
 * from four sources: the planets placed in the chosen house, the ruler of its cusp sign, the signs
 * mapped to it, and the house number itself. Each tally is then scaled and capped. Each coloured
 * view takes its colour from themePalette when themeFields[1] parses to 1, and a fixed ARGB colour
 * otherwise.
 */
package com.privelor.aurazodiacforpro;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Each instance holds the data for one period and keeps nothing between runs, so running it twice
 * appends the same views to dataLayout twice.
 */
class ReportRenderer implements Runnable {
    /**
     * Gives access to owner.activity, which supplies the layouts, view factories, labels, flags
     * and chart tables that run() uses.
     */
    final CalcThread owner;
    
    private final int columnIndex;
    private final int rowIndex;
    /**
     * Every view created in run() receives this same LayoutParams object.
     */
    private final ViewGroup.LayoutParams layoutParams;
    /**
     * Header pattern; each "###" in it is replaced inside run() before the header text is shown
     * and passed to the click listener.
     */
    private final String titleTemplate;
    /**
     * Used twice: it is substituted into the title, and periodEndYear - ageBaseYear chooses which
     * block of house texts is shown at the end.
     */
    private final int periodEndYear;
    private final String subtitle;
    private final boolean beforeBirthYear;
    /**
     * Chooses the house that is scored. 1 is treated as 13, and other values are expected to be 2
     * to 13, because nextHouse - 1 indexes cuspSigns.
     */
    private final int signIndex;
    private final int periodStartYear;
    /**
     * When mode is 2 and this is below 1990, the three ratings are replaced by "?/10" lines that
     * include this year.
     */
    private final int birthYear;
    private final int ageBaseYear;
    /**
     * Raw list whose elements run() casts to CityEntry, so an element of another type throws
     * ClassCastException. A null or empty list skips the entry section.
     */
    private final ArrayList entries;
    /**
     * These six progressed date and time values are not used in scoring; they are only handed
     * unchanged to the DetailClickListener on the header.
     */
    private final int progressedDay;
    private final int progressedMonth;
    private final int progressedYear;
    private final int progressedHour;
    private final int progressedMinute;
    private final int progressedSecond;

    /**
     * Stores references and values without checking them. For example, a null titleTemplate only
     * fails later, in run(), when headers are shown.
     */
    ReportRenderer(CalcThread thread, int column, int row, ViewGroup.LayoutParams params,
            String titleTemplate, int periodEndYear, String subtitle, boolean beforeBirthYear, int signIndex,
            int periodStartYear, int birthYear, int ageBaseYear, ArrayList entries,
            int progressedDay, int progressedMonth, int progressedYear, int progressedHour, int progressedMinute, int progressedSecond) {
        this.owner = thread;
        this.columnIndex = column;
        this.rowIndex = row;
        this.layoutParams = params;
        this.titleTemplate = titleTemplate;
        this.periodEndYear = periodEndYear;
        this.subtitle = subtitle;
        this.beforeBirthYear = beforeBirthYear;
        this.signIndex = signIndex;
        this.periodStartYear = periodStartYear;
        this.birthYear = birthYear;
        this.ageBaseYear = ageBaseYear;
        this.entries = entries;
        this.progressedDay = progressedDay;
        this.progressedMonth = progressedMonth;
        this.progressedYear = progressedYear;
        this.progressedHour = progressedHour;
        this.progressedMinute = progressedMinute;
        this.progressedSecond = progressedSecond;
    }

    /**
     * Views are appended in call order, so the on-screen order is: spacer, header row, cusp-sign
     * line, the three rating lines, the house text, then the entry list.
     */
    @Override
    public void run() {
        int colIndex = this.columnIndex;
        int rowIndex = this.rowIndex;
        // A one-space text at size 15 separates this block from whatever dataLayout already holds.
        owner.activity.addText(owner.activity.dataLayout, this.layoutParams, 15.0D, false, " ");
        // The row is added even when showPeriodHeaders is false, so an empty row then sits between
        // the spacer and any entry list.
        LinearLayout headerRow = owner.activity.addRow(owner.activity.dataLayout);
        // When this flag is false, all scoring and header output is skipped; the entry list below
        // is still considered.
        if (owner.activity.showPeriodHeaders) {
            // Every "###" in the title is replaced with the period's end year prefixed by a minus sign.
            // replaceAll takes a regex, which is fine here since '#' has no special meaning.
            String headerText = this.titleTemplate.replaceAll("###", "-" + this.periodEndYear);
            // The listener receives the final header text, after substitution. For example, a
            // template "Period ###" with periodEndYear 2030 yields "Period -2030" both on screen
            // and in the listener.
            TextView headerLabel = owner.activity.addLinkTextView(headerRow, this.layoutParams, 18.0D, false, headerText, new DetailClickListener(this, this.progressedDay, this.progressedMonth, this.progressedYear, this.progressedHour, this.progressedMinute, this.progressedSecond, headerText));
            TextView subtitleLabel = owner.activity.addTextView(headerRow, this.layoutParams, 14.0D, false, this.subtitle);
            // Set only here, and only to true; rendering a block with headers marks the report as
            // shown.
            owner.activity.reportShown = true;
            // settings[1] must parse as an integer, or parseInt throws and stops the whole render.
            // A value of 1 selects the colours stored in themePalette; any other value uses fixed
            // colours.
            if (Integer.parseInt(owner.activity.chart.themeFields[1]) == 1) {
                // The header and the subtitle share themePalette[22]; without the theme both are
                // yellow (255, 255, 0).
                headerLabel.setTextColor(owner.activity.chart.parseColor(owner.activity.chart.themePalette[22]));
                subtitleLabel.setTextColor(owner.activity.chart.parseColor(owner.activity.chart.themePalette[22]));
            } else {
                headerLabel.setTextColor(Color.argb(255, 255, 255, 0));
                subtitleLabel.setTextColor(Color.argb(255, 255, 255, 0));
            }

            // A signIndex of 1 is mapped to 13, so nextHouse - 1 is 12 for that case and 1 to 12
            // for other values from 2 to 13. Every cuspSigns[nextHouse - 1] lookup depends on
            // this range.
            int nextHouse = this.signIndex;
            // Example: signIndex 1 becomes 13 and reads cuspSigns[12]; signIndex 5 reads
            // cuspSigns[4]. A signIndex of 0 would read cuspSigns[-1] and throw.
            if (nextHouse == 1) {
                nextHouse = 13;
            }

            // cuspSigns holds 1-based sign numbers; adding 410 - 1 turns one into an index into
            // labels.
            TextView cuspSignLabel = owner.activity.addTextView(owner.activity.dataLayout, this.layoutParams, 14.0D, false, owner.activity.labels[469] + " " + owner.activity.labels[owner.activity.chart.cuspSigns[nextHouse - 1] + 410 - 1]);
            // The cusp-sign line uses themePalette[19], or cyan (0, 255, 255) without the theme;
            // the non-planet entries below use the same pair.
            if (Integer.parseInt(owner.activity.chart.themeFields[1]) == 1) {
                cuspSignLabel.setTextColor(owner.activity.chart.parseColor(owner.activity.chart.themePalette[19]));
            } else {
                cuspSignLabel.setTextColor(Color.argb(255, 0, 255, 255));
            }

            // Three independent tallies, all starting at 0 and only ever increased, so none can go
            // negative. Each desc string records the contributions to its tally as text.
            String retroDesc = "";
            String directDesc = "";
            int directScore = 0;
            int retroScore = 0;
            int planetScore = 0;
            String planetDesc = "";

            // Planets placed in this house
            for (int planet = 0; planet < 15; planet++) {
                // A planet counts only when its planetSigns value equals nextHouse - 1, the same
                // 1-to-12 number used to index cuspSigns.
                if (owner.activity.chart.planetSigns[planet] == nextHouse - 1) {
                    // Base points by index: 0 adds 5, 1 adds 3, 2 to 7 add 3, 8 to 11 add 2, and
                    // 12 to 14 add 1.
                    if (planet == 0) {
                        planetScore += 5;
                        planetDesc = planetDesc + " Планета+5";
                    } else if (planet == 1) {
                        planetScore += 3;
                        planetDesc = planetDesc + " Планета+4";
                    } else if (planet < 8) {
                        planetScore += 3;
                        planetDesc = planetDesc + " Планета+3";
                    } else if (planet < 12) {
                        planetScore += 2;
                        planetDesc = planetDesc + " Планета+2";
                    } else {
                        planetScore++;
                        planetDesc = planetDesc + " Планета+1";
                    }

                    // Longitude bands apply to indices 2 to 9 and 12 to 14. Negative values mostly
                    // feed retroScore: below -100 adds 5, below -50 adds 4, below 0 adds 3, and
                    // indices below 7 get a further 3, 3 or 1. Example: index 4 at -120 adds 8.
                    // Values from 0 to under 50 add 2, and from 50 to under 90 add 1.
                    if (planet > 1 && planet != 10 && planet != 11) {
                        if (owner.activity.chart.planetLongitudes[planet] < -100.0D) {
                            retroScore += 5;
                            if (planet < 7) {
                                retroScore += 3;
                            }
                            retroDesc = retroDesc + " Ретро+5";
                        } else if (owner.activity.chart.planetLongitudes[planet] < -50.0D) {
                            retroScore += 4;
                            if (planet < 7) {
                                retroScore += 3;
                            }
                            retroDesc = retroDesc + " Ретро+4";
                        } else if (owner.activity.chart.planetLongitudes[planet] < 0.0D) {
                            retroScore += 3;
                            if (planet < 7) {
                                retroScore++;
                            }
                            retroDesc = retroDesc + " Ретро+3";
                        } else if (owner.activity.chart.planetLongitudes[planet] < 50.0D) {
                            retroScore += 2;
                            retroDesc = retroDesc + " Ретро+2";
                        } else if (owner.activity.chart.planetLongitudes[planet] < 90.0D) {
                            retroScore++;
                            retroDesc = retroDesc + " Ретро+1";
                        }

                        // The second chain is independent of the first, so a value in (50, 90)
                        // scores in both. Example: index 3 at 60 adds 1 retro and 3 + 1 = 4
                        // direct. Index 2 at 160 adds 5 + 3 = 8 direct and no retro.
                        if (owner.activity.chart.planetLongitudes[planet] > 150.0D) {
                            directScore += 5;
                            if (planet < 7) {
                                directScore += 3;
                            }
                            directDesc = directDesc + " Директ+5";
                        } else if (owner.activity.chart.planetLongitudes[planet] > 100.0D) {
                            directScore += 4;
                            if (planet < 7) {
                                directScore += 2;
                            }
                            directDesc = directDesc + " Директ+4";
                        } else if (owner.activity.chart.planetLongitudes[planet] > 50.0D) {
                            directScore += 3;
                            if (planet < 7) {
                                directScore++;
                            }
                            directDesc = directDesc + " Директ+3";
                        }
                    }

                    // Index 12 feeds both tallies, 4 direct and 10 retro, through two separate
                    // checks.
                    if (planet == 12) {
                        directScore += 4;
                        directDesc = directDesc + " Лилит+4";
                    }

                    if (planet == 12) {
                        retroScore += 10;
                        retroDesc = retroDesc + " Лилит+10";
                    }
                    // Fixed per-index bonuses: index 1 adds 3 retro and 8 direct; indices 6 and 4
                    // add 3 retro each; indices 0, 5 and 3 add 8 direct each.
                    if (planet == 1) {
                        retroScore += 3;
                        retroDesc = retroDesc + " Луна+4";
                    }
                    if (planet == 6) {
                        retroScore += 3;
                        retroDesc = retroDesc + " Сатурн+5";
                    }
                    if (planet == 4) {
                        retroScore += 3;
                        retroDesc = retroDesc + " Марс+3";
                    }
                    if (planet == 0) {
                        directScore += 8;
                        directDesc = directDesc + " Солнце+8";
                    }
                    if (planet == 1) {
                        directScore += 8;
                        directDesc = directDesc + " Луна+3";
                    }
                    if (planet == 5) {
                        directScore += 8;
                        directDesc = directDesc + " Юпитер+5";
                    }
                    if (planet == 3) {
                        directScore += 8;
                        directDesc = directDesc + " Венера+5";
                    }

                    // Only indices 0 to 9 are checked against dignitySigns, whose columns are read
                    // as 0-1 domicile, 2 exaltation, 3-4 detriment, 5 fall. Fall takes precedence
                    // over detriment, and domicile over exaltation.
                    if (planet <= 9) {
                        // Here planetHouses, not planetSigns, is compared with the dignity table.
                        // Fall and detriment feed retroScore, while domicile and exaltation feed
                        // directScore, so one planet can score in both groups.
                        int detrimentSign1 = owner.activity.chart.dignitySigns[planet][3];
                        int detrimentSign2 = owner.activity.chart.dignitySigns[planet][4];
                        int fallSign = owner.activity.chart.dignitySigns[planet][5];
                        if (owner.activity.chart.planetHouses[planet] == fallSign) {
                            retroScore += 5;
                            retroDesc = retroDesc + " ПланетПад+5";
                        } else if (owner.activity.chart.planetHouses[planet] == detrimentSign1 || owner.activity.chart.planetHouses[planet] == detrimentSign2) {
                            retroScore += 3;
                            retroDesc = retroDesc + " ПланетИзг+3";
                        }

                        int domicileSign1 = owner.activity.chart.dignitySigns[planet][0];
                        int domicileSign2 = owner.activity.chart.dignitySigns[planet][1];
                        int exaltationSign = owner.activity.chart.dignitySigns[planet][2];
                        // Exaltation is tested only when neither domicile column matches, so a
                        // planet never receives both 5 and 3 from this pair.
                        if (owner.activity.chart.planetHouses[planet] != domicileSign1 && owner.activity.chart.planetHouses[planet] != domicileSign2) {
                            if (owner.activity.chart.planetHouses[planet] == exaltationSign) {
                                directScore += 3;
                                directDesc = directDesc + " ПланетЭкз+3";
                            }
                        } else {
                            directScore += 5;
                            directDesc = directDesc + " ПланетОбит+5";
                        }
                    }
                }
            }

            // Ruler of the sign on the house cusp
            int cuspSign = owner.activity.chart.cuspSigns[nextHouse - 1] - 1;
            // signRulers holds 1-based indices, and the -1 makes ruler usable for dignitySigns,
            // planetHouses and planetLongitudes. A cuspSigns value of 0 gives signRulers[-1] and
            // throws. The ruler is scored once whether or not it sits in the house, so it can also
            // have scored in the loop above.
            int ruler = owner.activity.chart.signRulers[cuspSign] - 1;
            int rulerDetrimentSign1 = owner.activity.chart.dignitySigns[ruler][3];
            int rulerDetrimentSign2 = owner.activity.chart.dignitySigns[ruler][4];
            int rulerFallSign = owner.activity.chart.dignitySigns[ruler][5];
            // The ruler's dignities weigh more than a placed planet's: fall adds 10 and detriment
            // adds 7 to retroScore, while domicile adds 10 and exaltation adds 7 to directScore.
            if (owner.activity.chart.planetHouses[ruler] == rulerFallSign) {
                retroScore += 10;
                retroDesc = retroDesc + " УправПад+10";
            } else if (owner.activity.chart.planetHouses[ruler] == rulerDetrimentSign1 || owner.activity.chart.planetHouses[ruler] == rulerDetrimentSign2) {
                retroScore += 7;
                retroDesc = retroDesc + " УправИзг+7";
            }

            int rulerDomicileSign1 = owner.activity.chart.dignitySigns[ruler][0];
            int rulerDomicileSign2 = owner.activity.chart.dignitySigns[ruler][1];
            int rulerExaltationSign = owner.activity.chart.dignitySigns[ruler][2];
            if (owner.activity.chart.planetHouses[ruler] != rulerDomicileSign1 && owner.activity.chart.planetHouses[ruler] != rulerDomicileSign2) {
                if (owner.activity.chart.planetHouses[ruler] == rulerExaltationSign) {
                    directScore += 7;
                    directDesc = directDesc + " УправЭкз+7";
                }
            } else {
                directScore += 10;
                directDesc = directDesc + " УправОбит+10";
            }

            // The ruler's longitude bands have no extra points for indices below 7: retro gets 9,
            // 7, 5, 3 or 1, and direct gets 10, 6 or 3. Example: -60 adds 7 retro only; 120 adds 6
            // direct only; 70 adds 1 retro and 3 direct.
            if (owner.activity.chart.planetLongitudes[ruler] < -100.0D) {
                retroScore += 9;
                retroDesc = retroDesc + " РетроУпр+9";
            } else if (owner.activity.chart.planetLongitudes[ruler] < -50.0D) {
                retroScore += 7;
                retroDesc = retroDesc + " РетроУпр+7";
            } else if (owner.activity.chart.planetLongitudes[ruler] < 0.0D) {
                retroScore += 5;
                retroDesc = retroDesc + " РетроУпр+5";
            } else if (owner.activity.chart.planetLongitudes[ruler] < 50.0D) {
                retroScore += 3;
                retroDesc = retroDesc + " РетроУпр+3";
            } else if (owner.activity.chart.planetLongitudes[ruler] < 90.0D) {
                retroScore++;
                retroDesc = retroDesc + " РетроУпр+1";
            }

            // Ruler indices 0, 5 and 3 each add 8 direct; at most one applies, since ruler has a
            // single value.
            if (ruler == 0) {
                directScore += 8;
                directDesc = directDesc + " УпрСолнце+8";
            }
            if (ruler == 5) {
                directScore += 8;
                directDesc = directDesc + " УпрЮпитер+8";
            }
            if (ruler == 3) {
                directScore += 8;
                directDesc = directDesc + " УпрВенера+8";
            }
            if (owner.activity.chart.planetLongitudes[ruler] > 150.0D) {
                directScore += 10;
                directDesc = directDesc + " ДиректУпр+10";
            } else if (owner.activity.chart.planetLongitudes[ruler] > 100.0D) {
                directScore += 6;
                directDesc = directDesc + " ДиректУпр+6";
            } else if (owner.activity.chart.planetLongitudes[ruler] > 50.0D) {
                directScore += 3;
                directDesc = directDesc + " ДиректУпр+3";
            }

            // Signs 1 to 12, as cuspHouses counts them; signs 5, 7, 8, 9 and 12 add extra points
            // here.
            for (int sign = 1; sign < 13; sign++) {
                // Index 0 of cuspHouses is never read. Each sign from 1 to 12 mapped to this house
                // adds 2 planet points, so two such signs add 4. Signs 8 and 12 add retro points
                // and signs 5, 7 and 9 add direct points.
                if (owner.activity.chart.cuspHouses[sign] == nextHouse - 1) {
                    planetScore += 2;
                    planetDesc = planetDesc + " Знак+2";
                    if (sign == 8) {
                        retroScore += 5;
                        retroDesc = retroDesc + " Скорп+5";
                    }
                    if (sign == 12) {
                        retroScore += 2;
                        retroDesc = retroDesc + " Рыбы+2";
                    }
                    if (sign == 5) {
                        directScore += 3;
                        directDesc = directDesc + " Лев+3";
                    }
                    if (sign == 7) {
                        directScore += 3;
                        directDesc = directDesc + " Весы+3";
                    }
                    if (sign == 9) {
                        directScore += 3;
                        directDesc = directDesc + " Стрел+3";
                    }
                }
            }

            // The cusp sign has one value, so at most one of these eight bonuses applies: 8, 12, 6
            // and 1 add 10, 5, 3 and 3 retro; 2, 5, 7 and 9 add 5, 3, 5 and 3 direct.
            if (owner.activity.chart.cuspSigns[nextHouse - 1] == 8) {
                retroScore += 10;
                retroDesc = retroDesc + " КуспСкорп+10";
            }
            if (owner.activity.chart.cuspSigns[nextHouse - 1] == 12) {
                retroScore += 5;
                retroDesc = retroDesc + " КуспРыб+5";
            }
            if (owner.activity.chart.cuspSigns[nextHouse - 1] == 6) {
                retroScore += 3;
                retroDesc = retroDesc + " КуспДев+3";
            }
            if (owner.activity.chart.cuspSigns[nextHouse - 1] == 1) {
                retroScore += 3;
                retroDesc = retroDesc + " КуспОвен+3";
            }
            if (owner.activity.chart.cuspSigns[nextHouse - 1] == 2) {
                directScore += 5;
                directDesc = directDesc + " КуспТел+5";
            }
            if (owner.activity.chart.cuspSigns[nextHouse - 1] == 5) {
                directScore += 3;
                directDesc = directDesc + " КуспЛев+3";
            }
            if (owner.activity.chart.cuspSigns[nextHouse - 1] == 7) {
                directScore += 5;
                directDesc = directDesc + " КуспВес+5";
            }
            if (owner.activity.chart.cuspSigns[nextHouse - 1] == 9) {
                directScore += 3;
                directDesc = directDesc + " КуспСтрел+3";
            }

            // nextHouse - 1 runs from 1 to 12 here, so house 1 adds 4 retro, 7 direct and 8
            // planet points together. The planet labels print different numbers than the 8
            // actually added.
            if (nextHouse - 1 == 8) {
                // House bonuses: retro adds 10, 5, 4 and 4 for houses 8, 12, 6 and 1; direct adds
                // 7, 5, 6, 7 and 6 for houses 1, 2, 7, 10 and 11; planet adds 8 for houses 1, 4, 7
                // and 10. Example: house 10 adds 7 direct and 8 planet, and houses 3, 5 and 9 add
                // nothing here.
                retroScore += 10;
                retroDesc = retroDesc + " 8йДом+10";
            }
            if (nextHouse - 1 == 12) {
                retroScore += 5;
                retroDesc = retroDesc + " 12йДом+5";
            }
            if (nextHouse - 1 == 6) {
                retroScore += 4;
                retroDesc = retroDesc + " 6йДом+4";
            }
            if (nextHouse - 1 == 1) {
                retroScore += 4;
                retroDesc = retroDesc + " 1йДом+4";
            }
            if (nextHouse - 1 == 1) {
                directScore += 7;
                directDesc = directDesc + " 1йДом+7";
            }
            if (nextHouse - 1 == 2) {
                directScore += 5;
                directDesc = directDesc + " 2йДом+5";
            }
            if (nextHouse - 1 == 7) {
                directScore += 6;
                directDesc = directDesc + " 7йДом+6";
            }
            if (nextHouse - 1 == 10) {
                directScore += 7;
                directDesc = directDesc + " 10йДом+7";
            }
            if (nextHouse - 1 == 11) {
                directScore += 6;
                directDesc = directDesc + " 11йДом+6";
            }
            if (nextHouse - 1 == 1) {
                planetScore += 8;
                planetDesc = planetDesc + " 1йДом+5";
            }
            if (nextHouse - 1 == 4) {
                planetScore += 8;
                planetDesc = planetDesc + " 4йДом+2";
            }
            if (nextHouse - 1 == 7) {
                planetScore += 8;
                planetDesc = planetDesc + " 7йДом+2";
            }
            if (nextHouse - 1 == 10) {
                planetScore += 8;
                planetDesc = planetDesc + " 10йДом+4";
            }

            float yearSpan = (float)(this.periodEndYear - this.periodStartYear);
            float offsetYears = (float)this.periodStartYear;

            // Scores scaled to ratings from 1 to 10
            int planetRounded = Math.round((float)(planetScore / 1.8D));
            int retroRounded = Math.round((float)(retroScore / 1.4D / 2.0D));
            int directRounded = Math.round((float)(directScore / 1.5D / 2.0D));
            int retroRating = retroRounded + 1;
            int planetRating = planetRounded + 1;
            int directRating = directRounded + 1;
            // Each cap is applied before its star string is built, so every string holds 1 to 10
            // asterisks; a raw rating of 12 prints as 10 with ten stars.
            if (planetRating > 10) {
                planetRating = 10;
            }

            String planetStars = "";
            for (int star = 0; star < planetRating; star++) {
                planetStars = planetStars.concat("*");
            }

            if (retroRating > 10) {
                retroRating = 10;
            }

            String retroStars = "";
            for (int star = 0; star < retroRating; star++) {
                retroStars = retroStars.concat("*");
            }

            if (directRating > 10) {
                directRating = 10;
            }

            String directStars = "";
            for (int star = 0; star < directRating; star++) {
                directStars = directStars.concat("*");
            }

            TextView directLabel;
            TextView retroLabel;
            TextView planetLabel;
            // In this branch the star strings are not shown. Setting all three ratings to 1
            // afterwards makes every line italic and none bold in the typeface checks below.
            if (owner.activity.mode == 2 && this.birthYear < 1990) {
                directRating = 1;
                planetLabel = owner.activity.addTextView(owner.activity.dataLayout, this.layoutParams, 14.0D, false, "    " + owner.activity.labels[404] + ": ?/10 (" + owner.activity.labels[407] + " " + this.birthYear + owner.activity.labels[408] + ")");
                retroLabel = owner.activity.addTextView(owner.activity.dataLayout, this.layoutParams, 14.0D, false, "    " + owner.activity.labels[405] + ": ?/10 (" + owner.activity.labels[407] + " " + this.birthYear + owner.activity.labels[408] + ")");
                directLabel = owner.activity.addTextView(owner.activity.dataLayout, this.layoutParams, 14.0D, false, "    " + owner.activity.labels[406] + ": ?/10 (" + owner.activity.labels[407] + " " + this.birthYear + owner.activity.labels[408] + ")");
                retroRating = 1;
                planetRating = 1;
            } else {
                planetLabel = owner.activity.addTextView(owner.activity.dataLayout, this.layoutParams, 14.0D, false, "    " + owner.activity.labels[404] + ": " + planetRating + " / 10 " + planetStars);
                retroLabel = owner.activity.addTextView(owner.activity.dataLayout, this.layoutParams, 14.0D, false, "    " + owner.activity.labels[405] + ": " + retroRating + " / 10 " + retroStars);
                directLabel = owner.activity.addTextView(owner.activity.dataLayout, this.layoutParams, 14.0D, false, "    " + owner.activity.labels[406] + ": " + directRating + " / 10 " + directStars);
            }

            // All three rating lines share themePalette[23], or yellow without the theme.
            if (Integer.parseInt(owner.activity.chart.themeFields[1]) == 1) {
                planetLabel.setTextColor(owner.activity.chart.parseColor(owner.activity.chart.themePalette[23]));
                retroLabel.setTextColor(owner.activity.chart.parseColor(owner.activity.chart.themePalette[23]));
                directLabel.setTextColor(owner.activity.chart.parseColor(owner.activity.chart.themePalette[23]));
            } else {
                planetLabel.setTextColor(Color.argb(255, 255, 255, 0));
                retroLabel.setTextColor(Color.argb(255, 255, 255, 0));
                directLabel.setTextColor(Color.argb(255, 255, 255, 0));
            }

            // Style 1 is bold and 2 is italic in Android's Typeface constants. Ratings 5 to 10
            // turn bold, 1 to 3 turn italic, and 4 keeps the default.
            if (planetRating >= 5) {
                planetLabel.setTypeface(null, 1);
            }
            if (retroRating >= 5) {
                retroLabel.setTypeface(null, 1);
            }
            if (directRating >= 5) {
                directLabel.setTypeface(null, 1);
            }
            if (planetRating <= 3) {
                planetLabel.setTypeface(null, 2);
            }
            if (retroRating <= 3) {
                retroLabel.setTypeface(null, 2);
            }
            if (directRating <= 3) {
                directLabel.setTypeface(null, 2);
            }

            // The header is always bold, whatever its ratings.
            headerLabel.setTypeface(null, 1);
            if (owner.activity.mode == 2 && this.birthYear < 1990) {
            }

            // The label block is chosen by periodEndYear - ageBaseYear. Offsets 456 and 375 minus 2 map
            // nextHouse 2 to 13 onto twelve consecutive entries.
            if (this.periodEndYear - this.ageBaseYear < 13) {
                // Example: ageBaseYear 2000 and periodEndYear 2010 give 10, which is below 13, so
                // nextHouse 13 shows labels[467] and nextHouse 2 shows labels[456]. Otherwise the
                // same houses map to labels[386] and labels[375].
                owner.activity.addText(owner.activity.dataLayout, this.layoutParams, 14.0D, false, owner.activity.labels[456 + nextHouse - 2]);
            } else {
                owner.activity.addText(owner.activity.dataLayout, this.layoutParams, 14.0D, false, owner.activity.labels[375 + nextHouse - 2]);
            }
        }

        // The entry list is shown only while searching or auto-updating, and only if it is
        // non-null and non-empty. It is independent of the showPeriodHeaders block above.
        if ((owner.activity.showPeriodPlanets || owner.activity.showPeriodSigns) && this.entries != null && this.entries.size() > 0) {
            // Entries go in their own vertical layout, indented 20 pixels on the left, with one
            // row per entry.
            LinearLayout entriesLayout = owner.activity.addVerticalLayout(owner.activity.dataLayout);
            entriesLayout.setPadding(20, 0, 0, 0);

            // Entries are shown in list order; each row's position is passed to its click
            // listener.
            for (int index = 0; index < this.entries.size(); index++) {
                LinearLayout entryRow = owner.activity.addRow(entriesLayout);
                TextView symbolLabel;

                // When sortKeyC is 1, sortKeyD is a 0-based index into the planet glyphs
                // (planetGlyphs). Otherwise it is a 1-based sign number into the sign glyphs
                // (signGlyphs).
                if (((CityEntry)this.entries.get(index)).sortKeyC == 1) {
                    symbolLabel = owner.activity.addTextView(entryRow, this.layoutParams, 18.0D, true, owner.activity.chart.planetGlyphs[((CityEntry)this.entries.get(index)).sortKeyD]);
                } else {
                    symbolLabel = owner.activity.addTextView(entryRow, this.layoutParams, 18.0D, true, owner.activity.chart.signGlyphs[((CityEntry)this.entries.get(index)).sortKeyD - 1]);
                }

                // Only the name is clickable. Its listener receives this renderer, the whole list
                // and the row's position, not the entry alone.
                TextView nameLabel = owner.activity.addLinkTextView(entryRow, this.layoutParams, 14.0D, false, "\u00a0" + ((CityEntry)this.entries.get(index)).name, new ListItemClickListener(this, this.entries, index));
                // The colour follows the same sortKeyC test as the glyph: value 1 gives
                // themePalette[18] or green (0, 255, 0); any other value gives themePalette[19] or
                // cyan, matching the cusp-sign line.
                if (((CityEntry)this.entries.get(index)).sortKeyC == 1) {
                    if (Integer.parseInt(owner.activity.chart.themeFields[1]) == 1) {
                        symbolLabel.setTextColor(owner.activity.chart.parseColor(owner.activity.chart.themePalette[18]));
                        nameLabel.setTextColor(owner.activity.chart.parseColor(owner.activity.chart.themePalette[18]));
                    } else {
                        symbolLabel.setTextColor(Color.argb(255, 0, 255, 0));
                        nameLabel.setTextColor(Color.argb(255, 0, 255, 0));
                    }
                } else if (Integer.parseInt(owner.activity.chart.themeFields[1]) == 1) {
                    symbolLabel.setTextColor(owner.activity.chart.parseColor(owner.activity.chart.themePalette[19]));
                    nameLabel.setTextColor(owner.activity.chart.parseColor(owner.activity.chart.themePalette[19]));
                } else {
                    symbolLabel.setTextColor(Color.argb(255, 0, 255, 255));
                    nameLabel.setTextColor(Color.argb(255, 0, 255, 255));
                }
            }
        }
    }
}
