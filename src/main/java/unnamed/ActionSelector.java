package unnamed;

/**
 * Picks an action code and sets up its speed, phase and timing for the owning canvas.
 */
final class ActionSelector
{
	
    int actionActive;//动作开关
    int actionDelay;//动作延迟
    int actionSpeed;//动作速度
    int actionHold;//动作保持
    int actionType;//动作类型
    int phaseStep;//当前阶段
    int phaseCount;//阶段计数
    int phaseTimer;//阶段定时器
    int phaseTarget;//阶段的目标
    int actionParam;//动作参数（左移8位）
    int actionRandom;//用来随机取动作
    int actionCode;//动作编号
    int actionFlag;//动作标记
    final GameCanvas owner;
    
    ActionSelector(GameCanvas gamecanvas)
    {
    	owner = gamecanvas;
        reset();
    }
    
    final void reset()
    {
        actionActive = 0;
        actionSpeed = -1;
        actionHold = 0;
        actionType = 0;
        actionParam = 0;
        actionRandom = 0;
        actionDelay = 0;
        actionFlag = 0;
        phaseStep = 0;
        phaseCount = 0;
        phaseTimer = 0;
        phaseTarget = 0;
    }
    
    private void setPhase(int i, int j)
    {
    	phaseStep = i;
    	phaseCount = 0;
        phaseTimer = 0;
        phaseTarget = j;
    }
    
    final void select(int i, int j, int k, int l)
    {
        reset();
        actionActive = 1;
        actionType = i;
        // The parameter is stored in 8.8 fixed point; for example 3 becomes 768.
        actionParam = j << 8;
        actionCode = k;
        actionFlag = l;
        // Speed 7 is the default, kept by codes 0, 1 and 2.
        actionSpeed = 7;
        if(actionCode < 7)
        {
            if(actionCode == 1)
            {
                setPhase(2, 0);
                if(actionFlag == 0)
                    owner.playSound(7 + Math.abs(GameCanvas.random.nextInt()) % 3, 0);
                return;
            }
            if(actionCode == 0)
            {
                setPhase(0, 0);
                return;
            }
            if(actionCode == 2)
            {
                setPhase(1, 0);
                return;
            }
            if(actionCode == 4)
            {
                actionSpeed = 17;
                setPhase(10, 0);
                return;
            }
            if(actionCode != 3)
            {
                if(actionCode == 6)
                {
                    actionSpeed = 8;
                    setPhase(12, 0);
                    actionHold = 1;
                    return;
                }
                actionSpeed = 29;
                setPhase(11, 0);
                return;
            }
            actionSpeed = 8;
            setPhase(9, 0);
            // Hold is set only while the actor is in state 0.
            if(owner.player.facing == 0)
                actionHold = 1;
        } else
        {
            // Codes 7 and above start with a negative 8.8 delay.
            actionDelay = -1664;
            if(actionCode == 10)
            {
                actionSpeed = 18;
                // Math.abs is not applied here, so nextInt() % 4 can be negative, from -3 to 3.
                actionRandom = GameCanvas.random.nextInt() % 4;
                setPhase(6, 0);
                return;
            }
            if(actionCode == 11)
            {
                actionSpeed = 16;
                actionRandom = GameCanvas.random.nextInt() % 4;
                setPhase(7, 1);
                return;
            }
            if(actionCode == 12)
            {
                actionSpeed = 17;
                actionRandom = GameCanvas.random.nextInt() % 4;
                setPhase(8, 0);
                return;
            }
            actionRandom = GameCanvas.random.nextInt() % 6;
            // Yields (-18..-11) << 8; the subtraction binds tighter than the shift.
            actionDelay = (GameCanvas.random.nextInt() & 7) - 18 << 8;
            // Codes 7, 8 and 9 map to phases 3, 4 and 5; higher unlisted codes give larger phases.
            setPhase(3 + (actionCode - 7), 2);
            phaseCount = Math.abs(GameCanvas.random.nextInt()) % 5;
            if(actionFlag == 0)
                owner.playSound(7 + Math.abs(GameCanvas.random.nextInt()) % 3, 0);
            return;
        }
    }
    
}
