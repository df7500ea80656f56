/*
 * A snake game on a 40 by 40 grid of 3-pixel cells, drawn centred on a 120 by 120 canvas at 24
 * frames a second. Each frame moves the snake one cell and draws it and the eggs. It also counts
 * down a live big egg, or may spawn one. The pix grid holds shared occupancy that move and the
 * spawners read to detect hits and find free cells. While playing, keys steer the snake; after a
 * game ends, any key starts a new one.
 */
import processing.core.PMIDlet;

public class snake extends PMIDlet {
    Snake snake;

    // grid cells: 0 empty, 1 snake, 2 egg, 3 big egg
    char[][] pix;

    final private void init () {
        gridUnit = 3;
        gridSize = 40;
        bestScore = 10;
        gameOver = true;
    }

    public snake () {
        init();
    }

    public void setup() {
        size(120,120);
        newGame();
        framerate(24);
        // Centres the board: with width 120 and a board of 40*3 = 120 pixels, xc = 60 - 60 = 0.
        xc = (width>>1)-((gridSize*gridUnit)>>1);
        yc = (height>>1)-((gridSize*gridUnit)>>1);
    }
    
    public void draw() {
        background(255);
        noFill();
        stroke(0);
        rect(xc, yc, gridSize*gridUnit, gridSize*gridUnit);
        noStroke();
        fill(0);
        if(!gameOver) {
            snake.move();
            snake.draw();
            fill(255,0,0);
            drawEgg();
            // bigEgg counts the frames a big egg stays on screen; a new one can spawn only when it
            // is 0.
            if (bigEgg > 0) {
                checkBigEgg();
                fill(0,0,255);
                drawBigEgg();               
            } else if (random(200) == 0) spawnBigEgg();
        } else gameOver();
    }

    public void keyPressed (){
        if (!gameOver){
            switch(key) {
               // A key that would reverse the last move's direction is ignored. d is 0 right,
               // 1 down, 2 left, 3 up.
               case '2': if (snake.lastD != 1) snake.d = 3; break;
               case '6': if (snake.lastD != 2) snake.d = 0; break;
               case '8': if (snake.lastD != 3) snake.d = 1; break;
               case '4': if (snake.lastD != 0) snake.d = 2; break;
            }
            // Digits serve keypads and keyCode serves arrow keys, so both switches run and either
            // can set d.
            switch(keyCode) {
               case UP:    if (snake.lastD != 1) snake.d = 3; break;
               case RIGHT: if (snake.lastD != 2) snake.d = 0; break;
               case DOWN:  if (snake.lastD != 3) snake.d = 1; break;
               case LEFT:  if (snake.lastD != 0) snake.d = 2; break;
            }
        } else {
            // newGame runs before play resumes, so the first draw sees a fresh grid and snake.
            newGame();
            gameOver = false;
        }
    }

    public void hiScore () {
        if (snake.len > bestScore) bestScore = snake.len;
    }

    public void gameOver () {
        for (int i=0; i<bestScore; i++) {
            // With len 12 and bestScore 20, cells 0 to 12 are black and 13 to 19 red.
            if (i > snake.len) fill(255,0,0);
            else fill(0);
            // Cells wrap by row: index 45 lands at column 5, row 1.
            rect(xc+((i%gridSize)*gridUnit),yc+((i/gridSize)*gridUnit),gridUnit,gridUnit);
        }
    }

    public void newGame (){
        // The grid must exist before Snake is built, because its constructor calls move, which
        // writes pix.
        pix = new char[gridSize][gridSize];
        snake = new Snake(10);
        spawnEgg();
        bigEgg = 0;
    }
    
    public void drawEgg() {
        rect(xc+(xEgg*gridUnit),yc+(yEgg*gridUnit),gridUnit,gridUnit);
    }
    
    public void drawBigEgg() {
        rect(xc+(xBigEgg*gridUnit),yc+(yBigEgg*gridUnit),gridUnit,gridUnit);
    }
    
    public void checkBigEgg() {
        // On the big egg's last frame its cell is reset to 0, so no stale 3 remains after it
        // vanishes.
        if (bigEgg == 1) {
            pix[xBigEgg][yBigEgg] = 0;
        }
        if (bigEgg > 0) bigEgg--;
    }
    
    public void spawnEgg() {
        do {
            xEgg = random(0,gridSize-1);
            yEgg = random(0,gridSize-1);
        } while (pix[xEgg][yEgg]!=0);
        pix[xEgg][yEgg] = 2;
    }

    public void spawnBigEgg() {
        do {
            xBigEgg = random(0,gridSize-1);
            yBigEgg = random(0,gridSize-1);
        } while (pix[xBigEgg][yBigEgg]!=0);
        // The count sets how many frames the big egg lasts before checkBigEgg removes it.
        bigEgg = random(35,50);
        pix[xBigEgg][yBigEgg] = 3;
    }

    int xc, yc;
    int xEgg, yEgg;
    int xBigEgg, yBigEgg;
    int bigEgg;
    int bestScore;
    int gridUnit;
    int gridSize;
    boolean gameOver;

    /**
     * x and y hold segments from the tail at index 0 to the head at len-1.
     */
    class Snake {
        int[] x;
        int[] y;
        int d;
        /**
         * The direction of the last move; turns are checked against it.
         */
        int lastD;
        int len;

        public void move () {
            int i, n;
            // remove tail, unless a stacked copy of it is still on its cell
            if (x[0] != x[1] || y[0] != y[1]) pix[x[0]][y[0]] = 0;
            for (i=1; i<len; i++) {
                x[i-1] = x[i];
                y[i-1] = y[i];
            }
            lastD = d;
            switch(d) {
                case 0: x[len-1]++; break;
                case 1: y[len-1]++; break;
                case 2: x[len-1]--; break;
                case 3: y[len-1]--; break;
            }
            // Leaving the grid on any side ends the game and records the length first.
            if (x[len-1] >= gridSize || x[len-1] <= -1
                    || y[len-1] >= gridSize || y[len-1] <= -1) {
                hiScore();
                gameOver = true;
            } else {
                switch (pix[x[len-1]][y[len-1]]) {
                    case 1:
                            hiScore();
                            gameOver = true;
                            return;
                    case 2:
                            // Eating adds 1 to 5 stacked head copies; the return skips the final
                            // write because the loop already marked the cell.
                            for (i=0, n=random(1,6); i<n; i++) {
                                x = append(x,x[len-1]);
                                y = append(y,y[len-1]);
                                len++;
                                pix[x[len-1]][y[len-1]] = 1;
                            }
                            spawnEgg();
                            return;
                    case 3:
                            for (i=0, n=random(7,15); i<n; i++) {
                                x = append(x,x[len-1]);
                                y = append(y,y[len-1]);
                                len++;
                                pix[x[len-1]][y[len-1]] = 1;
                            }
                            // Zeroing bigEgg stops its drawing and countdown; the break falls
                            // through to mark the head cell.
                            bigEgg = 0;
                            break;
                }
            pix[x[len-1]][y[len-1]] = 1;
            }
        }

        public void draw () {
            for (int i=0; i<len; i++) rect(xc+(x[i]*gridUnit),yc+(y[i]*gridUnit),gridUnit,gridUnit);
        }

        /**
         * All segments start stacked at (10, 20), and len moves unroll them rightward, leaving x
         * from 11 to 20 with the head at 20.
         */
        Snake (int len) {
            this.len = len;
            x = new int[len];
            y = new int[len];
            d = 0;
            for(int i=0; i<len; i++) {
                x[i] = (gridSize>>1)-10;
                y[i] = (gridSize>>1);
            }
            for (int i=0; i<len; i++) move();
        }
    }

}
