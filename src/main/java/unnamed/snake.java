package unnamed;

import processing.core.PMIDlet;

public class snake extends PMIDlet
{
    public SnakeBody body;
    // Cell values: 0 empty, 1 snake, 2 fruit, 3 bonus.
    public char[][] grid;
    public int cellSize;
    public int gridSize;
    public int offsetX;
    public int offsetY;
    public int fruitX;
    public int fruitY;
    public int bonusX;
    public int bonusY;
    public int bonusTimer;
    // Longest snake reached; shown as blocks when the game is over.
    public int length;
    public boolean gameOver;

    // Sets up the game and centres the board on the screen.
    public final void a()
    {
        resetGame();
        a(24);
        // The board is 40 cells of 3 px, or 120 px, so subtracting 60 from the halved value
        // centres it.
        offsetX = (q>>1)-60;
        offsetY = (r>>1)-60;
    }

    // Draws the board, moves the snake and handles fruit and bonus; shows the length blocks after game over.
    public final void b()
    {
        c(255);
        o();
        d(0);
        a(offsetX, offsetY, gridSize*cellSize, gridSize*cellSize);
        n();
        e(0);
        if (!gameOver)
        {
            body.step();
            body.draw();
            a(255, 0, 0);
            drawFruit();
            if (bonusTimer>0)
            {
                updateBonus();
                a(0,0,255);
                drawBonus();
            } else if (a_3(200)==0)
                placeBonus();
        } else
        drawBody();
    }

    // Turns the snake with the keypad digits or game keys; any key restarts after game over.
    public final void c()
    {
        if (!gameOver)
        {
            switch (a)
            {
            case '2':
                // Each turn is refused if it would reverse straight into the neck. For example, up
                // (3) is ignored while the last step moved down (1).
                if (body.lastDirection!=1) body.direction=3;
                break;
            case '4':
                if (body.lastDirection!=0) body.direction=2;
                break;
            case '8':
                if (body.lastDirection!=3) body.direction=1;
                break;
            case '6':
                if (body.lastDirection!=2) body.direction=0;
                break;
            }
            switch (k)
            {
            case 1:
                if (body.lastDirection!=1) body.direction=3;
                break;
            case 2:
                if (body.lastDirection!=0) body.direction=2;
                break;
            case 6:
                if (body.lastDirection!=3) body.direction=1;
                break;
            case 5:
                if (body.lastDirection!=2) body.direction=0;
                break;
            }
        } else
        {
            // resetGame leaves gameOver untouched, so it is cleared here.
            resetGame();
            gameOver = false;
        }
    }

    public final void updateLength()
    {
        if (body.length>length)
            length = body.length;
    }

    public final void drawBody()
    {
        for (int i = 0; i<length; i++)
        {
            if (i>body.length)
                a(255, 0, 0);
            else 
            e(0);
            a(offsetX+i%gridSize*cellSize, offsetY+i/gridSize*cellSize, cellSize, cellSize);
        }
    }

    public final void resetGame()
    {
        // The grid must exist before SnakeBody is built, because its constructor writes cells. The
        // fruit is placed after the snake so it lands on a free cell.
        grid = new char[gridSize][gridSize];
        body = new SnakeBody(this);
        placeFruit();
        bonusTimer = 0;
    }

    public final void drawFruit()
    {
        a(offsetX+fruitX*cellSize, offsetY+fruitY*cellSize, cellSize, cellSize);
    }

    public final void drawBonus()
    {
        a(offsetX+bonusX*cellSize, offsetY+bonusY*cellSize, cellSize, cellSize);
    }

    public final void updateBonus()
    {
        if (bonusTimer>0)
        {
            // the bonus leaves the grid when its time runs out
            if (bonusTimer==1)
                grid[bonusX][bonusY]='\0';
            bonusTimer--;
        }
    }

    public final void placeFruit()
    {
        // Retries until it finds an empty cell, so this only ends while at least one cell is free.
        do
        {
            fruitX = a(0, gridSize-1);
            fruitY = a(0, gridSize-1);
        } while (grid[fruitX][fruitY]!='\0');
        grid[fruitX][fruitY] = '\002';
    }

    public final void placeBonus()
    {
        do
        {
            bonusX = a(0, gridSize-1);
            bonusY = a(0, gridSize-1);
        } while (grid[bonusX][bonusY]!='\0');
        bonusTimer = a(35, 50);
        grid[bonusX][bonusY] = '\003';
    }

    {
        // gameOver starts true, so the first frames show the length blocks and the first key press
        // starts play.
        cellSize = 3;
        gridSize=40;
        length = 10;
        gameOver=true;
    }

    public snake() { }
}


// The snake's segments as grid coordinates, tail first.
class SnakeBody
{
    public int[] xs;
    public int[] ys;
    // 0 right, 1 down, 2 left, 3 up
    public int direction;
    // The direction of the last step; turns are checked against it.
    public int lastDirection;

    public int length;
    public SnakeBody(final snake game)
    {
        this.game = game;
        length=10;
        xs = new int[length];
        ys= new int [length];
        direction = 0;
        for (int i = 0; i<length; i++)
        {
            // All segments start stacked on one cell; with gridSize 40 that is (10,20). The ten
            // steps below spread them into a line from (11,20) to the head at (20,20).
            xs[i]=(game.gridSize>>1)-10;
            ys[i]=game.gridSize>>1;
        }
        for (int i = 0; i<length; i++)
        {
            step();
        }
    }
    public final snake game;

    public final void step()
    {
        // The tail cell is freed before moving, so the head may enter the cell the tail just left.
        // It stays taken while a stacked copy of the tail is still on it.
        if (xs[0]!=xs[1]||ys[0]!=ys[1])
            game.grid[xs[0]][ys[0]] = '\0';
        for (int i = 1; i<length; i++)
        {
            xs[i-1]=xs[i];
            ys[i-1]=ys[i];
        }
        lastDirection = direction;
        switch (direction)
        {
        case 0:
            xs[length-1]++;
            break;
        case 2:
            xs[length-1]--;
            break;
        case 1:
            ys[length-1]++;
            break;
        case 3:
            ys[length-1]--;
            break;
        }
        // The board has no wrap-around; leaving any edge ends the game.
        if ((xs[length-1]<game.gridSize)&&(xs[length-1]>-1)&&(ys[length-1]<game.gridSize)&&(ys[length-1]>-1))
        {
            switch (game.grid[xs[length-1]][ys[length-1]])
            {
            // The length is recorded before stopping, so drawBody can show the best length
            // reached.
            case '\001':
                game.updateLength();
                game.gameOver=true;
                return;
            case '\002':
                for (int i=0, n=game.a(1,6); i<n; ++i)
                {
                    xs=snake.a(xs, xs[length-1]);
                    ys=snake.a(ys, ys[length-1]);
                    length++;
                    game.grid[xs[length-1]][ys[length-1]] = '\001';
                }
                // Placed after the growth, so the new fruit avoids the newly added cells.
                game.placeFruit();
                return;
            case '\003':
                for (int i=0, n=game.a(7,15); i<n; ++i)
                {
                    xs=snake.a(xs, xs[length-1]);
                    ys=snake.a(ys, ys[length-1]);
                    length++;
                    game.grid[xs[length-1]][ys[length-1]] = '\001';
                }
                // Clearing the timer lets a new bonus be placed; the bonus cell is overwritten by
                // the head below.
                game.bonusTimer = 0;
                break;
            }
            game.grid[xs[length-1]][ys[length-1]] = '\001';
        } else
        {
            game.updateLength();
            game.gameOver=true;
        }
    }

    public final void draw()
    {
        for (int i = 0; i<length; i++)
        {
            game.a(game.offsetX + xs[i]*game.cellSize, game.offsetY + ys[i]*game.cellSize, game.cellSize, game.cellSize);
        }
    }

}
