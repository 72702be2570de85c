/*
 * Serves multiple-choice quiz questions from a fixed in-memory table and walks it in shuffled
 * passes, so no row repeats within a pass. Each row holds a prompt followed by its choices.
 * getQuestion pops the next row index from a per-instance queue, and when that queue is empty it
 * refills and reshuffles it first. It then wraps the row in a QuestionMC. The table and the random
 * generator are static and shared by every instance, while each instance keeps its own queue, so
 * separate instances serve independent orders over the same rows.
 */
package com.mivavio.wcquiz.base;

import com.mivavio.wcquiz.model.Question;
import com.mivavio.wcquiz.model.QuestionMC;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Random;

/**
 * There is no explicit constructor, so a new instance starts with an empty queue and does its
 * first fill and shuffle lazily, inside its first getQuestion call.
 */
public class SimpleQBase implements QBase {
    /**
     * Each row is {prompt, first choice, further choices...}, and rows in this table have three to
     * five strings, so two to four choices. getQuestion reads element 1 without a length check, so
     * every row needs at least a prompt and one choice. A row's position is the index handed to
     * QuestionMC, so inserting, deleting or reordering rows changes which question a given index
     * refers to. Prompts such as those containing "_____" are passed through unchanged. Duplicate
     * prompts are allowed, and two rows here share one prompt with different choices.
     */
    private static String[][] rawQ = {
            {
                    "There was a total of _____ national teams.",
                    "32",                                           //ans choice 0
                    "24",                                           //1
                    "40"
            }, {
                    "The competing teams came from _____ confederations.",
                    "5",
                    "6",
                    "4"
            }, {
                    "The 2014 tournament was the 20th FIFA World Cup.",
                    "TRUE",
                    "FALSE"
            }, {
                    "The World Cups are held once every",
                    "4 years",
                    "2 years",
                    "5 years",
                    "6 years"
            }, {
                    "The 2014 World Cup lasted for about",
                    "1 month",
                    "2 months",
                    "3 months"
            }, {
                    "The host of the 2014 World Cup was",
                    "Brazil",
                    "Argentina",
                    "Germany",
                    "South Africa"
            }, {
                    "The 2014 World Cup was hosted in which continent?",
                    "South America",
                    "Europe",
                    "Africa",
                    "Asia"
            }, {
                    "How many seeded teams were there?",
                    "8",
                    "4",
                    "10",
                    "2"
            }, {
                    "Prize money for the winning team was",
                    "US $35 million",
                    "US $25 million",
                    "US $10 million"
            }, {
                    "All teams would get prize money, even those eliminated at the first stage.",
                    "TRUE",
                    "FALSE"
            }, {
                    "The official ball was produced by",
                    "Adidas",
                    "Nike",
                    "Reebok",
                    "Microsoft"
            }, {
                    "There were _____ matches before there was a winner.",
                    "64",
                    "32",
                    "52",
                    "31"
            }, {
                    "Each team's squad had _____ players.",
                    "23",
                    "21",
                    "19"
            }, {
                    "In the Group Stage, teams were divided into Groups",
                    "A to H",
                    "A to J",
                    "A to D",
                    "A to F"
            }, {
                    "The Knock-out Stage would see _____ teams competing.",
                    "16",
                    "8",
                    "12",
                    "4"
            }, {
                    "Which team was qualified in the 2014 tournament?",
                    "Greece",
                    "Denmark",
                    "Sweden",
                    "Egypt"
            }, {
                    "Which team was qualified in the 2014 tournament?",
                    "United States",
                    "Canada",
                    "China",
                    "South Africa"
            }, {
                    "Which team was NOT qualified for the 2014 World Cup?",
                    "Paraguay",
                    "Argentina",
                    "Ivory Coast",
                    "Uruguay"
            }, {
                    "New Zealand was the only qualified team from Oceania.",
                    "FALSE",
                    "TRUE"
            }, {
                    "This position is commonly known as keeper.",
                    "Goalkeeper",
                    "Defender",
                    "Referee",
                    "Coach"
            }, {
                    "This was the first time goal-line technology had been used in the World Cup. The name of the system was",
                    "GoalControl",
                    "Hawk-Eye",
                    "i-Referee"
            }, {
                    "A standard match lasts for",
                    "90 min",
                    "120 min",
                    "75 min",
                    "45 min"
            }, {
                    "When a match is at Knockout Stage and there is no winner, there will be an extra-time of",
                    "30 min",
                    "20 min",
                    "45 min"
            }, {
                    "The games were played in 12 host cities across Brazil.",
                    "TRUE",
                    "FALSE"
            }, {
                    "The Final match was held in which city?",
                    "Rio de Janeiro",
                    "Brasilia",
                    "Sao Paulo"
            }, {
                    "Cooling breaks were introduced due to the high temperature and high humidity. They could take place if the temperature exceeded 28 degrees Celsius.",
                    "FALSE",
                    "TRUE"
            }, {
                    "A new tool was used by referees to draw where the ball was to be placed for a free kick temporarily. What was the tool?",
                    "Vanishing foam",
                    "Bubble gum",
                    "Laser pointer",
                    "Plastic tee"
            }, {
                    "Who got the Adidas Golden Ball award for outstanding displays?",
                    "Lionel Messi",
                    "Thomas Mueller",
                    "Arjen Robben"
            }, {
                    "Who got the Adidas Golden Boot award for being the top goalscorer?",
                    "James Rodriguez",
                    "Thomas Mueller",
                    "Neymar"
            }, {
                    "Who got the Adidas Golden Glove award for being the most outstanding goalkeeper?",
                    "Manuel Neuer",
                    "Keylor Navas",
                    "Sergio Romero"
            }, {
                    "Who got the Hyundai Young Player award?",
                    "Paul Pogba",
                    "Memphis Depay",
                    "Raphael Varane"
            }, {
                    "Columbia was awarded the Fair Play Award.",
                    "TRUE",
                    "FALSE"
            }, {
                    "Brazil opened the tournament against _____.",
                    "Croatia",
                    "Cameroon",
                    "Columbia"
            }, {
                    "Brazil is the only team to have played in every World Cup tournament.",
                    "TRUE",
                    "FALSE"
            }, {
                    "Brazil has won the World Cup _____ times.",
                    "5",
                    "4",
                    "3"
            }, {
                    "Brazil's coach was Luiz Felipe Scolari.",
                    "TRUE",
                    "FALSE"
            }, {
                    "This young Brazil forward was awarded the best player in the 2013 Confederations Cup.",
                    "Neymar",
                    "Fred",
                    "Hulk",
                    "Thiago Silva"
            }, {
                    "Brazil, Argentina, and Germany are all seeded teams.",
                    "TRUE",
                    "FALSE"
            }, {
                    "Ronaldinho played for Brazil in the 2014 World Cup.",
                    "FALSE",
                    "TRUE"
            }, {
                    "Brazil's Kaka was left out from the 2014 World Cup.",
                    "TRUE",
                    "FALSE"
            }, {
                    "Neymar was in tears when he was ruled out of the World Cup for having fractured his _____ in the match against Columbia.",
                    "Spine",
                    "Knee",
                    "Thigh",
                    "Neck"
            }, {
                    "Brazil captain Thiago Silva got a 2nd yellow card in this match, and was banned for the next.",
                    "vs Columbia",
                    "vs Germany",
                    "vs Mexico"
            }, {
                    "This was the 1st time for Bosnia and Herzegovina to appear at the FIFA World Cup.",
                    "TRUE",
                    "FALSE"
            }, {
                    "Luka Modric was a _____ in the Croatia team.",
                    "Midfielder",
                    "Forward",
                    "Defender",
                    "Goalkeeper"
            }, {
                    "Mexico won the gold medal in the 2012 Olympics. In the 2014 World Cup, they didn't progress to the Round of 16.",
                    "FALSE",
                    "TRUE"
            }, {
                    "Which Mexican goalkeeper blocked ALL attempts from Brazil in their Group A match, earning Mexico a 0-0 draw?",
                    "Guillermo Ochoa",
                    "Javier Hernandez",
                    "Julio Cesar",
                    "Michel Vorm"
            }, {
                    "Cameroon was a team from",
                    "Africa",
                    "South America",
                    "Europe"
            }, {
                    "Cameroon's captain Samuel Eto'o injured his knee after the 1st match and had to miss later games.",
                    "TRUE",
                    "FALSE"
            }, {
                    "The result of Spain's first match surprised many. The score was _____ against the Netherlands.",
                    "1-5",
                    "2-1",
                    "2-2",
                    "1-3"
            }, {
                    "Spain was the 2010 World Cup champion, with a 1-0 win over the Netherlands.",
                    "TRUE",
                    "FALSE"
            }, {
                    "The Spanish national squad had most players from this FC.",
                    "Barcelona",
                    "Real Madrid",
                    "Atlético Madrid",
                    "Chelsea"
            }, {
                    "Head coach for Spain is",
                    "Vicente del Bosque",
                    "Javier Clemente",
                    "Joachim Low",
                    "Alejandro Sabella"
            }, {
                    "Spain's Iker Casillas had played in the World Cup 4 times. He was the team's",
                    "Goalkeeper",
                    "Defender",
                    "Midfielder",
                    "Forward"
            }, {
                    "Xavi is Spain's midfielder, so is",
                    "Xabi Alonso",
                    "Sergio Ramos",
                    "Iker Casillas"
            }, {
                    "Spain was the 1st team to leave the 2014 World Cup after playing against this team in Group B.",
                    "Chile",
                    "Croatia",
                    "Australia",
                    "Germany"
            }, {
                    "Die Mannschaft (The Team) is the nickname of this national team.",
                    "Germany",
                    "Columbia",
                    "Russia",
                    "United States"
            }, {
                    "Michael Ballack, one of the top goal scorers of Germany, was a midfielder in the 2014 World Cup.",
                    "FALSE",
                    "TRUE"
            }, {
                    "Germany's Captain, Philipp Lahm, was in this FC.",
                    "Bayern Munich",
                    "Arsenal",
                    "Chelsea",
                    "Barcelona"
            }, {
                    "Joachim Low was Germany's coach.",
                    "TRUE",
                    "FALSE"
            }, {
                    "This player scored the World Cup's 1st hat-trick.",
                    "Thomas Mueller",
                    "Karim Benzema",
                    "Robin Van Persie",
                    "Arjen Robben"
            }, {
                    "Who broke Ronaldo's World Cup goalscoring record of 15 goals?",
                    "Miroslav Klose",
                    "Thomas Mueller",
                    "David Villa",
                    "Lionel Messi"
            }, {
                    "Brazil suffered their heaviest defeat in the semi-finals against Germany. The score was",
                    "1-7",
                    "3-8",
                    "1-5",
                    "0-4"
            }, {
                    "How many German players scored in the semi-final match against Brazil?",
                    "5",
                    "4",
                    "3",
                    "2"
            }, {
                    "Germany, the winner of the 2014 FIFA World Cup, is the _____ European team to win the trophy in South America.",
                    "1st",
                    "2nd",
                    "3rd"
            }, {
                    "Who scored the only goal in the Final match that led Germany to victory?",
                    "Gotze",
                    "Klose",
                    "Mueller",
                    "Kroos"
            }, {
                    "The score of the Final match between Germany and Argentina was",
                    "1-0",
                    "0-0",
                    "1-3"
            }, {
                    "The captain and top scorer of Argentina was",
                    "Messi",
                    "Di Maria",
                    "Romero",
                    "Mascherano "
            }, {
                    "Messi, the Argentina forward, was said to perform better in his FC than at international levels. His FC was",
                    "Barcelona",
                    "AC Milan",
                    "Manchester City",
                    "Napoli"
            }, {
                    "Alejandro Sabella is the coach of Argentina.",
                    "TRUE",
                    "FALSE"
            }, {
                    "Angel Di Maria was in the Argentina national team.",
                    "TRUE",
                    "FALSE"
            }, {
                    "What colour(s) are the jerseys of Argentina?",
                    "Sky Blue, White",
                    "Yellow",
                    "Black, White",
                    "Red, White"
            }, {
                    "Argentina entered the World Cup Final with a 4-2 on penalties against the Netherlands.",
                    "TRUE",
                    "FALSE"
            }, {
                    "Argentina got _____ in the 2014 FIFA World Cup.",
                    "Second place",
                    "First place",
                    "Third place",
                    "Fourth place"
            }, {
                    "This team was considered an underdog. It had the lowest ranking in Group D, but went on to beat Italy and Uruguay to become the 1st in the group to enter the Knockout Stage. ",
                    "Costa Rica",
                    "England",
                    "Honduras",
                    "Ghana"
            }, {
                    "Costa Rica achieved their best World Cup record for advancing to the final 8.",
                    "TRUE",
                    "FALSE"
            }, {
                    "Uruguay has never won a World Cup title.",
                    "FALSE",
                    "TRUE"
            }, {
                    "This Uruguay striker had records of violent conduct on the football field, but he sure knows how to score goals.",
                    "Luis Suarez",
                    "Arjen Robben",
                    "Clint Dempsey",
                    "Wayne Rooney"
            }, {
                    "Which is NOT one of the penalties Luis Suarez got for his biting offence?",
                    "Remove his top-scorer title",
                    "Ban from football-related activities for 4 months",
                    "CHF 100,000",
                    "Ban for 9 international matches"
            }, {
                    "Eden Hazard, the young Belgium forward, was in this FC.",
                    "Chelsea",
                    "Everton",
                    "Bayern Munich",
                    "Anderlecht"
            }, {
                    "What is the colour of the Netherlands team?",
                    "Orange",
                    "Blue",
                    "Green",
                    "White"
            }, {
                    "The captain of the Netherlands team was recognised as one of the best strikers in the world. Who was he?",
                    "Van Persie",
                    "Van Gaal",
                    "Lens",
                    "Robben"
            }, {
                    "Arjen Robben of the Netherlands played in this position.",
                    "Forward",
                    "Goalkeeper",
                    "Midfielder"
            }, {
                    "Arjen Robben of the Netherlands was in this FC.",
                    "Bayern Munich",
                    "Feyenoord",
                    "Manchester United"
            }, {
                    "This national team is also known as Oranje.",
                    "Netherlands",
                    "Mexico",
                    "France"
            }, {
                    "In their opening match, Holland avenged their loss to Spain 4 years ago. How many scores did Holland get?",
                    "5",
                    "4",
                    "3",
                    "2"
            }, {
                    "Manager for the Netherlands was Louis Van Gaal.",
                    "TRUE",
                    "FALSE"
            }, {
                    "Holland secured a last-16 place after defeating Australia. It was a close score of",
                    "3-2",
                    "2-1",
                    "1-0",
                    "4-3"
            }, {
                    "Which team got third-place?",
                    "Netherlands",
                    "Brazil",
                    "Argentina",
                    "Germany"
            }, {
                    "Which FC did Cristiano Ronaldo of the Portugal team belong to?",
                    "Real Madrid",
                    "Manchester United",
                    "Bayern Munich"
            }, {
                    "The Portugal captain was also world player of the year. He was",
                    "Cristiano Ronaldo",
                    "Lionel Messi",
                    "Franck Ribery",
                    "Joao Moutinho"
            }, {
                    "The Portugal squad had the largest number of players in this FC.",
                    "Real Madrid",
                    "Sporting",
                    "Valencia"
            }, {
                    "Why did Pepe of Portugal receive a red card in the Group Stage game against Germany?",
                    "He headbutted a player.",
                    "He kicked a player.",
                    "He swore at the referee.",
                    "He got a 2nd yellow card."
            }, {
                    "Portugal made it to the semi-finals.",
                    "FALSE",
                    "TRUE"
            }, {
                    "Italy won the World Cup title _____ times.",
                    "4",
                    "3",
                    "2"
            }, {
                    "Italy's vice captain, Andrea Pirlo, played in which position?",
                    "Midfielder",
                    "Defender",
                    "Forward",
                    "Goalkeeper"
            }, {
                    "The 2014 tournament was the 5th World Cup for Italy's captain and goalkeeper _____.",
                    "Gianluigi Buffon",
                    "Andrea Pirlo",
                    "Andrea Ranocchia",
                    "Giuseppe Rossi"
            }, {
                    "The colour of the Italy team is",
                    "blue",
                    "green",
                    "camouflage"
            }, {
                    "Gli Azzurri (The Blues) is the nickname of this team.",
                    "Italy",
                    "Iran",
                    "USA",
                    "Nigeria"
            }, {
                    "England's captain was",
                    "Steven Gerrard",
                    "Roy Hodgson",
                    "Wayne Rooney",
                    "Frank Lampard"
            }, {
                    "The England team is nicknamed",
                    "The Three Lions",
                    "The Three Musketeers",
                    "The Three Little Pigs"
            }, {
                    "England won their first 2 games.",
                    "FALSE",
                    "TRUE"
            }, {
                    "England and Italy were the 2 teams in their group to get to the quarter-finals.",
                    "FALSE",
                    "TRUE"
            }, {
                    "Of the 32 qualified teams, this team has the lowest world ranking.",
                    "Australia",
                    "Japan",
                    "Mexico",
                    "Germany"
            }, {
                    "This team is nicknamed Les Bleus (The Blues).",
                    "France",
                    "Korea Republic",
                    "Ecuador"
            }, {
                    "Franck Ribery, a French player for Bayern Munich, missed the 2014 World Cup.",
                    "TRUE",
                    "FALSE"
            }, {
                    "The first team to benefit from goal-line technology at the World Cup was",
                    "France",
                    "Algeria",
                    "USA",
                    "Netherlands"
            }, {
                    "USA and Ghana were teams in Group G. They had never played against each other in previous World Cups.",
                    "FALSE",
                    "TRUE"
            }, {
                    "USA made it to the round of 16 but did not advance to the quarter-finals.",
                    "TRUE",
                    "FALSE"
            }
    };
    /**
     * One generator is shared by every instance. It is built with java.util.Random's no-argument
     * constructor, which seeds it differently each run, so the shuffled order is not reproducible
     * between runs.
     */
    private static Random random = new Random();
    /**
     * Row indices still to be served in the current pass. It starts empty, belongs to one instance
     * and is package-private rather than private. It is changed only by getQuestion, which refills
     * it when empty and pops one index per call.
     */
    LinkedList<Integer> idxQ = new LinkedList<Integer>();

    /**
     * Each call consumes exactly one index from this instance's queue and builds a new QuestionMC.
     * Asking for the same row in a later pass therefore produces a separate object, not a cached
     * one.
     */
    @Override
    public Question getQuestion() {
        // An empty queue means either a fresh instance or a finished pass, so the sequence of
        // questions never runs out: after all rows are served, a new pass begins. Each pass is
        // shuffled independently, so the first index of a pass can equal the last index of the
        // previous one. In that case one question appears twice in a row across the boundary. If
        // the table had no rows, the loop would add nothing and the pop below would throw
        // NoSuchElementException.
        if (idxQ.size() == 0) {
            // copy index
            for (int i = 0; i < rawQ.length; i++) {
                // Appending 0 through rawQ.length - 1 in order puts every row exactly once into
                // the pass before it is shuffled. With a table of N rows, the queue holds N
                // indices here.
                idxQ.addLast(i);
            }
            // Collections.shuffle reorders the list in place using the shared Random. Order is
            // fixed only for the rest of this pass; the next refill draws a fresh permutation.
            Collections.shuffle(idxQ, random); // rand index
        }

        // pop removes and returns the head of the LinkedList, so each index leaves the queue once
        // per pass, and the refill above guarantees the queue is non-empty here. Example: a queue
        // of [5, 0, 12, ...] returns 5 and leaves [0, 12, ...], so the next call serves row 0.
        int selectedIndex = idxQ.pop();
        // This is the table's own row array, not a copy; the strings read from it are immutable,
        // and the choices passed on below are copied.
        String[] selected = rawQ[selectedIndex];

        // QuestionMC receives the row index, the prompt at element 0, the choice at element 1 and
        // a new array holding elements 2 onward. For {"The host of the 2014 World Cup was",
        // "Brazil", "Argentina", "Germany", "South Africa"}, that is the prompt, "Brazil" and
        // {"Argentina", "Germany", "South Africa"}. For a three-string TRUE/FALSE row,
        // copyOfRange(2, 3) yields {"FALSE"}, and a two-string row would yield an empty array.
        // Because copyOfRange returns a fresh array, nothing done to that array can alter the
        // shared table row.
        return new QuestionMC(selectedIndex, selected[0], selected[1],
                Arrays.copyOfRange(selected, 2, selected.length));
    }

    /**
     * Static, so it needs no instance and ignores every queue. The value is the number of
     * questions in one full pass, and the index given to QuestionMC always lies between 0 and
     * getSize() - 1.
     */
    public static int getSize() {
        return rawQ.length;
    }
}
